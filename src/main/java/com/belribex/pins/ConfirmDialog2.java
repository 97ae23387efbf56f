/*
 * Confirmation dialog fragment built through newInstance, which packs the title, content, button
 * texts and a hide-cancel flag into its arguments and makes the dialog non-cancelable.
 * onCreateView inflates the layout, gives the card and both buttons rounded shapes, applies the
 * flag and texts, and wires both buttons to the listener. Neither button dismisses the dialog
 * itself, so the listener has to close it.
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

import com.belribex.pintu.R;

public class ConfirmDialog2 extends BaseDialogFragment {
    public TextView titleView, contentView, okButton, cancelButton;
    public ConfirmListener listener;

    /**
     * May be set before or after the view exists, because the click handlers read this field at
     * click time.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.dl);
    }

    /**
     * A null text stored here later shows as an empty string, since getString with a default also
     * falls back on a null value.
     */
    public static ConfirmDialog2 newInstance(String title, String content, String okText, String cancelText, boolean hideCancelBtn) {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2();

        Bundle bundle = new Bundle();
        bundle.putString("extraTitle", title);
        bundle.putString("extraContent", content);
        bundle.putString("extraOKText", okText);
        bundle.putString("extraCancelText", cancelText);
        bundle.putBoolean("extraHideCancelBtn", hideCancelBtn);
        confirmDialog.setArguments(bundle);
        // Not cancelable, so Back and outside touches leave it open and closing it is left to code
        // such as the listener.
        confirmDialog.setCancelable(false);
        Dialog dialog = confirmDialog.dialog;
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        return confirmDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b2, null);
        titleView = view.findViewById(R.id.li);
        contentView = view.findViewById(R.id.km);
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

        Bundle bundle = arguments;
        if (bundle != null) {
            // getBoolean defaults to false, so the cancel button shows unless the flag was set;
            // when it is hidden its text is still set, though not visible.
            if (bundle.getBoolean("extraHideCancelBtn")) {
                cancelButton.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = okButton.getLayoutParams();
                // With the cancel button gone, the OK button gets a fixed width of 190 dp
                // converted to pixels for this context.
                params.width = AdTracker.dpToPx(getContext(), 190.0f);
                okButton.setLayoutParams(params);
            }
            titleView.setText(bundle.getString("extraTitle", ""));
            contentView.setText(bundle.getString("extraContent", ""));
            okButton.setText(bundle.getString("extraOKText", ""));
            cancelButton.setText(bundle.getString("extraCancelText", ""));
        }

        // Each click reads the listener field anew and does nothing when it is null.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmListener confirmListener = listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmListener cancelListener = listener;
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        return view;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Same guard as the other dialogs: no manager or an already visible dialog means no call,
        // and a state-loss IllegalStateException is swallowed.
        if (fragmentManager != null && (dialog == null || !dialog.isShowing())) {
            try {
                super.show(fragmentManager, tag);
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * onConfirm comes from the OK button and onCancel from the cancel button; Back never reaches
     * it because the dialog is not cancelable.
     */
    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }
}
