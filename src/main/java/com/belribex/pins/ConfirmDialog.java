/*
 * Builds a dialog from layout b1 that shows a message, an OK button and an optional cancel button.
 * Both buttons go through close, which dismisses the dialog, then runs that button's listener and
 * then closeListener. The three listener fields are read at click time, not at construction, so
 * they can be set after the dialog is built.
 */
package com.belribex.pins;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belribex.pintu.R;

/**
 * A message with an OK button and, when cancelText is given, a cancel button. A click closes the
 * dialog, then runs the button's listener and closeListener.
 */
public class ConfirmDialog extends Dialog {
    public View.OnClickListener okClickListener;
    public View.OnClickListener cancelClickListener;
    public View.OnClickListener closeListener;

    public ConfirmDialog(Context context, String content, String cancelText, String okText) {
        super(context, R.style.dl);
        setContentView(R.layout.b1);
        ((TextView) findViewById(R.id.lv)).setText(content);
        TextView okView = (TextView) findViewById(R.id.lt);
        okView.setText(okText);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(v, okClickListener);
            }
        });
        TextView cancelView = (TextView) findViewById(R.id.lu);
        // A null cancelText hides the cancel button and gives it no click listener, so
        // cancelClickListener can never run.
        if (cancelText == null) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancelText);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(v, cancelClickListener);
                }
            });
        }
    }

    public void close(View v, View.OnClickListener buttonListener) {
        // Any of the listeners may be null. On either button, closeListener runs after the
        // button's own listener.
        dismiss();
        if (buttonListener != null) {
            buttonListener.onClick(v);
        }
        if (closeListener != null) {
            closeListener.onClick(v);
        }
    }
}
