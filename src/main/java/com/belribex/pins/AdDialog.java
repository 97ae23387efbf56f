/*
 * Builds the leaving dialog's view from its arguments and passes each of the three clicks to an
 * AdDialogListener held in a public field. The dialog never dismisses itself or acts on a click:
 * leaving, staying and following the link are all left to the listener. So the owner must set
 * listener before the user can tap, or the taps are ignored.
 */
package com.belribex.pins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pintu.R;
import com.bumptech.glide.Glide;

/**
 * The leaving dialog with an ad: the ad image (argument "dialog_image_url") opens the ad's link,
 * and two buttons leave or stay. The argument "from" is "main" when leaving the app, else the
 * editor is being left; the button texts follow it.
 */
public class AdDialog extends BaseDialogFragment {
    public AdDialogListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so the dialog keeps its frame and only takes the
        // theme R.style.dl.
        setStyle(0, R.style.dl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ad_dialog, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.ad_image);
        TextView exit = (TextView) view.findViewById(R.id.ad_exit);
        TextView stay = (TextView) view.findViewById(R.id.ad_stay);
        // With no arguments at all, the dialog counts as leaving the app. With from set to
        // "editor", fromMain is false and the buttons get R.string.ex and R.string.ey.
        boolean fromMain = arguments == null || "main".equals(arguments.getString("from"));
        exit.setText(fromMain ? R.string.eu : R.string.ex);
        stay.setText(fromMain ? R.string.ev : R.string.ey);
        // With no URL, the image view is left empty but still takes clicks and calls onLinkClick.
        String url = arguments == null ? null : arguments.getString("dialog_image_url");
        if (url != null) {
            Glide.with(this).load(url).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLinkClick();
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.exitApp();
                }
            }
        });
        stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The stay button only calls hideLoading; the listener has to close the
                    // dialog.
                    listener.hideLoading();
                }
            }
        });
        return view;
    }

    public interface AdDialogListener {
        /**
         * Stay: closes the dialog.
         */
        void hideLoading();

        void exitApp();

        void onLinkClick();
    }
}
