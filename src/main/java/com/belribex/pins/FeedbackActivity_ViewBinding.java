/*
 * Connects FeedbackActivity to its layout: the button and text field are looked up by id and
 * stored in its fields, and click listeners call onSendClick and onCancelClick. A required view
 * missing from the layout fails at bind time. unbind reverses this and may run only once.
 */
package com.belribex.pins;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belribex.pintu.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    public FeedbackActivity target;
    public View sendView;
    public View cancelView;

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;
        // One view serves as both the send field and the click target. It is kept in sendView so
        // unbind can clear the listener.
        View view = Utils.findRequiredView(source, R.id.ap, "field 'send' and method 'onSendClick'");
        target.send = Utils.castView(view, R.id.ap, "field 'send'", Button.class);
        this.sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSendClick();
            }
        });
        target.content = Utils.findRequiredViewAsType(source, R.id.c9, "field 'content'", EditText.class);
        // The cancel view has no field on the activity and is held only so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.e1, "method 'onCancelClick'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) {
            // target is nulled below, so a second unbind throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.send = null;
        target.content = null;
        this.sendView.setOnClickListener(null);
        this.sendView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }
}
