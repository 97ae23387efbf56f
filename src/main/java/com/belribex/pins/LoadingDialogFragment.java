/*
 * Shows a loading dialog with a circular progress view, a percent label and a message line.
 * onCreateView keeps those three views in fields and gives one inner view a rounded, filled
 * background. onResume stretches the window. setMessage and setProgress skip any view that has not
 * been inflated yet.
 */
package com.belribex.pins;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belribex.pins.widget.CircleProgressView;
import com.belribex.pintu.R;

public class LoadingDialogFragment extends BaseDialogFragment {
    public CircleProgressView progressView;
    public TextView percentText;
    public TextView messageText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.b3, (ViewGroup) null);
        View findViewById = inflate.findViewById(R.id.mg);
        this.progressView = (CircleProgressView) inflate.findViewById(R.id.he);
        this.percentText = (TextView) inflate.findViewById(R.id.la);
        this.messageText = (TextView) inflate.findViewById(R.id.ku);
        ViewStyle create = AdTracker.createRequest();
        create.setCornerRadius(getActivity(), 10.0f);
        create.setColor(-1);
        // The style is applied only to the view found by R.id.mg, not to the whole inflated
        // layout.
        create.applyTo(findViewById);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -1 is MATCH_PARENT, so the window fills the screen in both directions. This is
                // skipped while the dialog or its window is null.
                window.setLayout(-1, -1);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(0, R.style.dl);
    }

    public void setMessage(String str) {
        if (this.messageText != null) {
            this.messageText.setText(str);
        }
    }

    public void setProgress(int i) {
        if (this.progressView != null) {
            this.progressView.setProgress(i);
            this.progressView.invalidate();
        }
        if (this.percentText == null) {
            return;
        }
        // The progress view always gets the raw value, but the label shows only values up to 100:
        // 42 gives "42%", and 150 clears the label.
        if (i <= 100) {
            this.percentText.setText(String.valueOf(i) + "%");
        } else {
            this.percentText.setText("");
        }
    }
}
