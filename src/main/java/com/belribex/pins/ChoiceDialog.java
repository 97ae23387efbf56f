/*
 * Builds the dialog from a fixed layout and style, sets the message and both button texts from
 * string resources, and routes each button to the listener. Neither button dismisses the dialog
 * itself.
 */
package com.belribex.pins;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belribex.pintu.R;

/**
 * A question that must be answered: a message with a confirm and a cancel button, closed only
 * by the listener.
 */
public class ChoiceDialog extends Dialog {
    public OnChoiceListener listener;

    public ChoiceDialog(Context context, int contentId, int confirmId, int cancelId) {
        super(context, R.style.dl);
        setContentView(R.layout.b1);
        // Back key and outside touches are ignored, so the dialog closes only when the listener
        // dismisses it.
        setCancelable(false);
        ((TextView) findViewById(R.id.lv)).setText(contentId);
        TextView confirmView = (TextView) findViewById(R.id.lt);
        confirmView.setText(confirmId);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        TextView cancelView = (TextView) findViewById(R.id.lu);
        cancelView.setText(cancelId);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceListener {
        void onConfirm();

        void onCancel();
    }
}
