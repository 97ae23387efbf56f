/*
 * Dialog fragment that inflates its layout, paints a white rounded card, a filled rounded OK
 * button and a transparent outlined cancel button, then fills five texts from its argument bundle.
 * The OK button acts only while a listener is set, yet never calls it: it dismisses the host
 * BindingActivity's confirm dialog, logs the user session out and starts the login screen. show
 * and dismissIfShowing both check whether the dialog is already showing, so repeated calls do
 * nothing extra.
 */
package com.belribex.pins;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belribex.anycam.binding.BindingActivity;
import com.belribex.anycam.binding.LoginActivity;
import com.belribex.pintu.R;

/**
 * Dialog with title, content and tips text, shown by BindingActivity; cancel and back go to the
 * listener.
 */
public class BindingDialog2 extends BaseDialogFragment {
    public TextView titleView, contentView, tipsView, okButton, cancelButton;
    public BindingDialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.ba, null);
        titleView = view.findViewById(R.id.li);
        contentView = view.findViewById(R.id.ky);
        tipsView = view.findViewById(R.id.lh);
        okButton = view.findViewById(R.id.l3);
        cancelButton = view.findViewById(R.id.ki);

        ViewStyle background = AdTracker.createRequest();
        background.setColor(Color.WHITE);
        background.setRadius(getContext(), 15.0f);
        background.applyTo(view.findViewById(R.id.fm));

        ViewStyle okShape = AdTracker.createRequest();
        okShape.setColor(getContext().getResources().getColor(R.color.ax));
        okShape.setRadius(getContext(), 19.0f);
        okShape.applyTo(okButton);

        ViewStyle cancelShape = AdTracker.createRequest();
        cancelShape.setColor(Color.TRANSPARENT);
        cancelShape.setRadius(getContext(), 19.0f);
        cancelShape.setStroke(getContext(), 1.0f, getContext().getResources().getColor(R.color.aw));
        cancelShape.applyTo(cancelButton);

        Bundle arguments = this.arguments;
        // A missing or null key yields an empty string, so every view gets text once arguments
        // exist; without arguments the layout's own texts stay.
        if (arguments != null) {
            titleView.setText(arguments.getString("extraTitle", ""));
            contentView.setText(arguments.getString("extraContent", ""));
            tipsView.setText(arguments.getString("extraTips", ""));
            okButton.setText(arguments.getString("extraOKText", ""));
            cancelButton.setText(arguments.getString("extraCancelText", ""));
        }

        okButton.setOnClickListener((View v) -> {
            BindingDialogListener bindingListener = listener;
            if (bindingListener != null) {
                // The cast assumes the host is a BindingActivity; any other host throws
                // ClassCastException here.
                BindingActivity activity = (BindingActivity) getActivity();
                BindingActivity.getConfirmDialog(activity).dismissIfShowing();
                UserSession.getInstance().logout();
                LoginActivity.startLogin(activity, 1);
            }
        });
        cancelButton.setOnClickListener((View v) -> {
            BindingDialogListener dialogListener = listener;
            if (dialogListener != null) {
                dialogListener.onCancel();
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is overridden without calling super, so it never dismisses the dialog by itself; it
        // only notifies the listener, and nothing happens when none is set.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                BindingDialogListener backListener = listener;
                if (backListener != null) {
                    backListener.onCancel();
                }
            }
        };
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissIfShowing() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            dismissDialog(false);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Skips the call when there is no manager or the dialog is already visible, which prevents
        // a second copy; an IllegalStateException from the fragment transaction, as thrown once
        // the host's state is saved, is swallowed and the dialog is simply not shown.
        if (fragmentManager != null && (dialog == null || !dialog.isShowing())) {
            try {
                super.show(fragmentManager, tag);
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme resource supplies the dialog's look.
        setStyle(0, R.style.dl);
    }

    /**
     * Gets onCancel from the cancel button and from Back; the OK button checks it for null but
     * does not call it.
     */
    public interface BindingDialogListener {
        void onCancel();
    }

}
