/*
 * Builds a dialog whose view and behaviour depend on the style given to the constructor, and
 * reports user actions to an ActionListener. onCreate branches on style. Styles 2, 3 and 5 show
 * two platform rows that a checkbox unlocks, plus a text whose privacy and protocol labels become
 * links through linkify. Style 1 shows two buttons, and styles 4 and 6 show a notice that
 * dismisses itself after 2000 ms. Every callback checks listener for null, so it can be set at any
 * time before the user acts, or left unset.
 */
package com.belribex.pins;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.belribex.anycam.binding.BindingActivity;
import com.belribex.pintu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dialog whose layout and behaviour are chosen by style: 1, 2, 3, 4, 5 and 6 each build a
 * different view, and any other value sets no content view. Callbacks go to listener, which
 * BindingActivity sets.
 */
public class BindingDialog extends Dialog {
    /**
     * Receives platform choices and close events. It may stay null, because every handler in
     * onCreate checks it before calling.
     */
    public ActionListener listener;
    /**
     * Context given at construction. onCreate uses it for the view styles, resources and AdTracker
     * calls, and linkify uses it to start WebActivity. String lookups use getContext() instead.
     */
    public Context context;
    /**
     * Chooses the branch in onCreate. The constructor always overwrites this default.
     */
    public int style = 1;

    public BindingDialog(Context context, int themeResId, int style) {
        super(context, themeResId);
        this.context = context;
        this.style = style;
    }

    // Converts privacy/protocol text into clickable spans
    public static SpannableString linkify(Context context, String input, String privacyLabel, String protocolLabel) {
        // The spans are set on one SpannableString, so privacy links and protocol links can sit in
        // the same text.
        SpannableString spannableString = new SpannableString(input);
        // privacyLabel is compiled as a regular expression, not matched literally. Regex
        // metacharacters in the label change what matches, and every match becomes its own link
        // span.
        Pattern pattern1 = Pattern.compile(privacyLabel);
        Matcher matcher1 = pattern1.matcher(input);
        // Each find() gives the next non-overlapping match, so a label that appears twice gets two
        // separate spans.
        while (matcher1.find()) {
            spannableString.setSpan(new ClickableSpan() {
                public void onClick(View view) {
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        // A transparent highlight stops the TextView from tinting the tapped link.
                        textView.setHighlightColor(0x00000000);
                    }
                    // The URL is read at tap time rather than when the span is built, so a value
                    // stored in AppRatingPrefs later still takes effect.
                    String privacyUrl = AppRatingPrefs.getInstance(context).getPrivacyPolicyUrl();
                    // An empty URL makes the tap do nothing, so no WebActivity opens for an unset
                    // link.
                    if (!"".equals(privacyUrl)) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", privacyUrl);
                        context.startActivity(intent);
                    }
                }

                public void updateDrawState(TextPaint textPaint) {
                    // The super call keeps the default link styling, and the two lines below then
                    // override its colour and drop the underline.
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor("#FF8CC1"));
                    textPaint.setUnderlineText(false);
                }
            }, matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The same steps as the privacy label, but this span opens the user-protocol URL instead.
        Pattern pattern2 = Pattern.compile(protocolLabel);
        Matcher matcher2 = pattern2.matcher(input);
        while (matcher2.find()) {
            spannableString.setSpan(new ClickableSpan() {
                @Override // android.text.style.ClickableSpan
                public void onClick(View view) {
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setHighlightColor(0x00000000);
                    }
                    String protocolUrl = AppRatingPrefs.getInstance(context).getUserProtocolUrl();
                    if (!"".equals(protocolUrl)) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", protocolUrl);
                        context.startActivity(intent);
                    }
                }

                @Override // android.text.style.CharacterStyle
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor("#FF8CC1"));
                    textPaint.setUnderlineText(false);
                }
            }, matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any style other than 1 to 6 falls to default, which sets no content view, so the dialog
        // shows whatever the theme provides.
        switch (style) {
            case 3:
            case 5: {
                Context context = this.context;
                // Styles 3, 4, 5 and 6 call AdTracker.setPaymentDone before building their views.
                // Styles 1 and 2 do not.
                AdTracker.setPaymentDone(context);
                setContentView(R.layout.ah);
                final LinearLayout rootView = findViewById(R.id.g8);
                // Each ViewStyle collects a colour and a corner radius and then applies them to
                // one view. A new one is made for every view styled.
                ViewStyle createRequest = AdTracker.createRequest();
                createRequest.setColor("#ffffff");
                createRequest.setCornerRadius(context, 8.0f);
                createRequest.applyTo(rootView);
                final LinearLayout layoutWechat = findViewById(R.id.ge);
                final LinearLayout layoutQQ = findViewById(R.id.gi);
                ImageView iconClose = findViewById(R.id.da);
                ViewStyle createRequest2 = AdTracker.createRequest();
                createRequest2.setColor("#ffffff");
                createRequest2.setCornerRadius(context, 50.0f);
                createRequest2.applyTo(iconClose);
                TextView privacyPolicyText = findViewById(R.id.ke);
                // The TextView needs LinkMovementMethod to pass taps to the ClickableSpans that
                // linkify adds, otherwise the links only render.
                privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
                // String a3 is the full text, and ee and gb are the privacy and protocol labels
                // that linkify looks for inside it.
                privacyPolicyText.setText(linkify(context, this.getContext().getString(R.string.a3), this.getContext().getString(R.string.ee), this.getContext().getString(R.string.gb)));
                privacyPolicyText.setHighlightColor(0x00000000);
                iconClose.setOnClickListener(new View.OnClickListener() {
                    @Override  // android.view.View$OnClickListener
                    public void onClick(View view) {
                        // Here the dialog is dismissed before onClose runs. Style 2 reverses this
                        // order, calling onClose first.
                        BindingDialog.this.dismiss();
                        if (BindingDialog.this.listener != null) {
                            BindingDialog.this.listener.onClose();
                        }
                    }
                });
                layoutWechat.setOnClickListener(new View.OnClickListener() {
                    @Override  // android.view.View$OnClickListener
                    public void onClick(View view) {
                        if (BindingDialog.this.listener != null) {
                            // This row always reports choice 2, and the row with id gi reports
                            // choice 1.
                            BindingDialog.this.listener.onPlatformSelected(2);
                        }
                    }
                });
                layoutQQ.setOnClickListener(new View.OnClickListener() {
                    @Override  // android.view.View$OnClickListener
                    public void onClick(View view) {
                        if (BindingDialog.this.listener != null) {
                            BindingDialog.this.listener.onPlatformSelected(1);
                        }
                    }
                });
                // These setClickable(false) calls must come after setOnClickListener, because
                // setting a click listener makes a view clickable again. Until the checkbox is
                // checked, taps on the rows do nothing.
                layoutWechat.setClickable(false);
                layoutQQ.setClickable(false);
                // Only style 5 replaces the text of view m4. Style 3 keeps the text from the
                // layout.
                if (style == 5) {
                    ((TextView) findViewById(R.id.m4)).setText(context.getResources().getString(R.string.cx));
                }
                ((CheckBox) findViewById(R.id.b6)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override  // android.widget.CompoundButton$OnCheckedChangeListener
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Checking the box gives both rows full opacity and lets them take taps.
                        // Unchecking dims them to 0.4 and blocks taps again, so a platform can
                        // only be chosen while the box is checked.
                        if (isChecked) {
                            layoutQQ.setAlpha(1.0f);
                            layoutWechat.setAlpha(1.0f);
                            layoutQQ.setClickable(true);
                            layoutWechat.setClickable(true);
                            return;
                        }
                        layoutQQ.setAlpha(0.4f);
                        layoutWechat.setAlpha(0.4f);
                        layoutQQ.setClickable(false);
                        layoutWechat.setClickable(false);
                    }
                });
                break;
            }
            case 2: {
                // Uses the same ids as styles 3 and 5 (g8, ge, gi, da, b6), but layout ai and the
                // agreement text in view a6.
                setContentView(R.layout.ai);
                final LinearLayout mainPayView = findViewById(R.id.g8);
                ViewStyle mainPayBuilder = AdTracker.createRequest();
                mainPayBuilder.setColor("#ffffff");
                mainPayBuilder.setCornerRadius(context, 8.0f);
                mainPayBuilder.applyTo(mainPayView);
                final LinearLayout wechatPayView = findViewById(R.id.ge);
                final LinearLayout qqPayView = findViewById(R.id.gi);
                ImageView closeIconView = findViewById(R.id.da);
                TextView userAgreementView = findViewById(R.id.a6);
                SpannableString linkifiedText = linkify(context, this.getContext().getString(R.string.a3), this.getContext().getString(R.string.ee), this.getContext().getString(R.string.gb));
                userAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
                userAgreementView.setText(linkifiedText);
                userAgreementView.setHighlightColor(0x00000000);
                closeIconView.setOnClickListener(new View.OnClickListener() {
                    @Override  // android.view.View$OnClickListener
                    public void onClick(View view) {
                        // onClose runs before dismiss here, so the listener sees the dialog still
                        // showing.
                        if (BindingDialog.this.listener != null) {
                            BindingDialog.this.listener.onClose();
                        }
                        BindingDialog.this.dismiss();
                    }
                });
                wechatPayView.setOnClickListener(new View.OnClickListener() {
                    @Override  // android.view.View$OnClickListener
                    public void onClick(View view) {
                        if (BindingDialog.this.listener != null) {
                            BindingDialog.this.listener.onPlatformSelected(2);
                        }
                    }
                });
                qqPayView.setOnClickListener(new View.OnClickListener() {
                    @Override  // android.view.View$OnClickListener
                    public void onClick(View view) {
                        if (BindingDialog.this.listener != null) {
                            BindingDialog.this.listener.onPlatformSelected(1);
                        }
                    }
                });
                // This follows setOnClickListener for the same reason as in styles 3 and 5: the
                // rows stay inert until the checkbox is checked.
                wechatPayView.setClickable(false);
                qqPayView.setClickable(false);
                ((CheckBox) findViewById(R.id.b6)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override  // android.widget.CompoundButton$OnCheckedChangeListener
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            qqPayView.setAlpha(1.0f);
                            wechatPayView.setAlpha(1.0f);
                            qqPayView.setClickable(true);
                            wechatPayView.setClickable(true);
                            return;
                        }
                        qqPayView.setAlpha(0.4f);
                        wechatPayView.setAlpha(0.4f);
                        qqPayView.setClickable(false);
                        wechatPayView.setClickable(false);
                    }
                });
                boolean singlePayOption = AppKeys.enabled;
                String singleProductId = AppKeys.appId;
                String singlePayType = AppKeys.appSecret;
                // The text of view lz changes only when AdTracker.isFlagEnabled() is true and the
                // stored puid equals the empty string. Otherwise the layout's text stays.
                if (AdTracker.isFlagEnabled() && AdTracker.getPuid(context).equals("")) {
                    ((TextView) findViewById(R.id.lz)).setText(context.getString(R.string.cq));
                }
                break;
            }
            case 1: {
                setContentView(R.layout.ak);
                final LinearLayout dialogContainer = findViewById(R.id.g8);
                ViewStyle rootContainerBuilder = AdTracker.createRequest();
                rootContainerBuilder.setColor("#ffffff");
                rootContainerBuilder.setCornerRadius(context, 10.0f);
                rootContainerBuilder.applyTo(dialogContainer);
                // Despite its name, this button only closes the dialog: it calls onClose and then
                // dismisses.
                TextView wechatLoginButton = findViewById(R.id.m3);
                ViewStyle wechatButtonBuilder = AdTracker.createRequest();
                wechatButtonBuilder.setColor("#ffffff");
                wechatButtonBuilder.setCornerRadius(context, 50.0f);
                // The thin grey stroke outlines the white button, and the other button below is
                // filled with a gradient instead.
                wechatButtonBuilder.setStroke(context, 0.5f, "#b7b9bb");
                wechatButtonBuilder.applyTo(wechatLoginButton);
                wechatLoginButton.setOnClickListener(new View.OnClickListener() {
                    @Override  // android.view.View$OnClickListener
                    public void onClick(View view) {
                        if (BindingDialog.this.listener != null) {
                            BindingDialog.this.listener.onClose();
                        }
                        BindingDialog.this.dismiss();
                    }
                });
                TextView qqLoginButton = findViewById(R.id.ly);
                ViewStyle qqButtonBuilder = AdTracker.createRequest();
                // The gradient runs left to right from colour a5 to colour a4, in the order given.
                qqButtonBuilder.setGradient(GradientDrawable.Orientation.LEFT_RIGHT, context.getResources().getColor(R.color.a5), context.getResources().getColor(R.color.a4));
                qqButtonBuilder.setCornerRadius(context, 50.0f);
                qqButtonBuilder.applyTo(qqLoginButton);
                qqLoginButton.setOnClickListener(new View.OnClickListener() {
                    @Override  // android.view.View$OnClickListener
                    public void onClick(View view) {
                        if (BindingDialog.this.listener != null) {
                            // WEIXIN platform info through UMShareAPI, with the host activity's
                            // authListener as callback.
                            BindingDialog.this.listener.onPlatformSelected(2);
                        }
                    }
                });
                break;
            }
            case 6: {
                Context context = this.context;
                AdTracker.setPaymentDone(context);
                setContentView(R.layout.aj);
                final View dialogRootView = findViewById(R.id.ac);
                View animatedContentView = findViewById(R.id.fr);
                ViewStyle contentBuilder = AdTracker.createRequest();
                contentBuilder.setColor("#ffffff");
                contentBuilder.setCornerRadius(context, 5.0f);
                contentBuilder.applyTo(animatedContentView);
                // Posting on the content view runs the Runnable on the UI thread after 2000 ms. At
                // that point the exit animation r plays on the root view ac.
                animatedContentView.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        Animation loadedAnim = AnimationUtils.loadAnimation(dialogRootView.getContext(), R.anim.r);
                        loadedAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override // android.view.animation.Animation.AnimationListener
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override // android.view.animation.Animation.AnimationListener
                            public void onAnimationEnd(Animation animation) {
                                BindingDialog.this.dismiss();
                                if (BindingDialog.this.listener != null) {
                                    BindingDialog.this.listener.onClose();
                                }
                            }

                            @Override // android.view.animation.Animation.AnimationListener
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        dialogRootView.startAnimation(loadedAnim);
                    }
                }, 2000L);
                break;
            }
            case 4: {
                Context context = this.context;
                AdTracker.setPaymentDone(context);
                setContentView(R.layout.al);
                // Back presses cannot dismiss this style, so the timer below is the only way shown
                // here that it closes.
                setCancelable(false);
                LinearLayout overlayContainer = findViewById(R.id.g8);
                ViewStyle overlayBuilder = AdTracker.createRequest();
                // An eight-digit colour string is read as alpha first, so this fill is nearly
                // opaque white.
                overlayBuilder.setColor("#F6ffffff");
                overlayBuilder.setCornerRadius(context, 10.0f);
                overlayBuilder.applyTo(overlayContainer);
                // The no-argument Handler uses the looper of the current thread. onCreate runs on
                // the main thread, so the dismiss and onClose below run there after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        BindingDialog.this.dismiss();
                        if (BindingDialog.this.listener != null) {
                            BindingDialog.this.listener.onClose();
                        }
                    }
                }, 2000L);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Choice 1 signs in with QQ and 2 with WeChat; onClose reports that the dialog went away.
     */
    public interface ActionListener {
        void onPlatformSelected(int choice);

        void onClose();
    }
}
