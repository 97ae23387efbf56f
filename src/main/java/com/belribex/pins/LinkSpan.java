/*
 * Clickable text span that opens the privacy policy URL from AppRatingPrefs in WebActivity, and
 * draws its text in a fixed color with no underline.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public final class LinkSpan extends ClickableSpan {
    public final Context context;

    public LinkSpan(Context context) {
        this.context = context;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // A transparent highlight stops the tapped link from being painted with a colored
            // press background.
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        String privacyPolicyUrl = AppRatingPrefs.getInstance(this.context).getPrivacyPolicyUrl();
        // When the URL is empty, the click opens nothing.
        if (!"".equals(privacyPolicyUrl)) {
            Intent intent = new Intent(this.context, WebActivity.class);
            intent.putExtra("url", privacyPolicyUrl);
            this.context.startActivity(intent);
        }
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        // Calling super first keeps the default link styling; the two lines below then replace its
        // color and underline.
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.parseColor("#FF8CC1"));
        textPaint.setUnderlineText(false);
    }
}
