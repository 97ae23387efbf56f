/*
 * Shows a full-screen splash advert as a dialog fragment. onCreate copies the image and link
 * details out of the argument bundle. ButterKnife then binds the close and ad image views through
 * the matching binding class, and onViewCreated styles the close button and hands the image URL to
 * Glide. Clicks are handled in the binding class, which reads the public fields set here, so those
 * fields must be filled before any click.
 */
package com.belribex.pins;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.belribex.pintu.R;

/**
 * @description: 闪屏开屏页广告
 */

public class SplashADFragment extends DialogFragment {

    public static final String TAG = SplashADFragment.class.getSimpleName();

    public ImageView close;

    public ImageView ad;

    /**
     * Parsed from the "is_stat_ad" argument. Only the value 1 counts as a tracked ad, and a
     * non-numeric string makes Integer.parseInt throw NumberFormatException during onCreate.
     */
    public int isStatAd = 0;
    public String imageUrl;
    public String imageId;
    public String linkId;
    public String linkType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image_url", "");
            isStatAd = Integer.parseInt(getArguments().getString("is_stat_ad", "0"));
            imageId = getArguments().getString("image_id", "");
            linkId = getArguments().getString("link_id", "");
            linkType = getArguments().getString("link_type", "");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bs, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // close is set by ButterKnife.bind in onCreateView, which runs before this callback, and
        // required views throw if missing, so close is non-null here.
        ViewStyle request = AdTracker.createRequest();
        request.shape = GradientDrawable.OVAL;
        request.setSolidColor(0);
        request.setStroke(getActivity(), 1.0f, Color.parseColor("#ffffff"));
        request.apply(close);

        Glide.with(this)
                .load(imageUrl)
                .listener(new AdImageListener(this))
                .into(new SplashImageTarget(this));
    }

    public final boolean isStatAd() {
        return isStatAd == 1;
    }
}
