/*
 * Opens WatermarkDialogActivity in coloured-label mode (type 1) with text "Hi", a starting
 * background and a limit of 8. It then follows a colour tap and an over-long entry through to the
 * result the dialog sets for its caller.
 */
package com.belribex.pins.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WatermarkDialogActivityTest {

    /**
     * The coloured-label watermark's dialog: the palette of patterns/color.json shows, a tapped
     * colour becomes the text's background, text past max_length is cut off at the limit, and done
     * hands text and colour back to the watermark panel.
     */
    @Test
    public void pickedColourAndTextWithinMaxLengthGoBackToThePanel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatermarkDialogActivity.class)
                .putExtra("type", 1).putExtra("text", "Hi").putExtra("bg", 0xFFFF5680).putExtra("max_length", 8);
        WatermarkDialogActivity activity = Robolectric.buildActivity(WatermarkDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.colorList.getVisibility());
        assertEquals(11, activity.colorAdapter.getItemCount());
        // The list gets no size of its own here, so it is measured and laid out at 1080x200; this
        // makes findViewHolderForAdapterPosition return a holder instead of null.
        activity.colorList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        activity.colorList.layout(0, 0, 1080, 200);
        // Position 3 is expected to hold #FF3B30, which replaces the 0xFFFF5680 passed in.
        activity.colorList.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Color.parseColor("#FF3B30"), ((ColorDrawable) activity.textInput.getBackground()).getColor());

        activity.textInput.setText("Good morning");
        // The limit applies as the text is set: "Good morning", 12 characters, keeps its first 8,
        // "Good mor".
        assertEquals("Good mor", activity.textInput.getText().toString());
        activity.doneButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Done sets RESULT_OK with the trimmed text and the chosen colour; the colour comes back
        // as an int extra under bg.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Good mor", shadow.getResultIntent().getStringExtra("text"));
        assertEquals(Color.parseColor("#FF3B30"), shadow.getResultIntent().getIntExtra("bg", 0));
    }
}
