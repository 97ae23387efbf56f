/*
 * Presents an app update prompt built from HomeData. newInstance packs the version, description,
 * download URL, md5, force flag and size into arguments, and onCreate unpacks them into fields.
 * onViewCreated styles the bound buttons and adds version, size and description lines to the
 * description container. A non-zero forceUpdate blocks back-press dismissal here, and the binding
 * class then makes the next button finish the host activity.
 */
package com.belribex.pins;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belribex.pintu.R;

import java.text.DecimalFormat;

public class UpdateDialogFragment extends DialogFragment {

    public Button next;

    public Button update;

    public RelativeLayout topContainer;

    public TextView version_update;

    public LinearLayout updateDescription;

    public String version = "";
    public String description = "";
    public String url = "";
    public String md5 = "";
    public int apkSize = 0;

    /**
     * Zero means optional. Any other value is treated as a forced update, both in this class and
     * in its binding.
     */
    public int forceUpdate = 0;

    public static UpdateDialogFragment newInstance(HomeData data) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("version", data.getVersion());
        bundle.putString("description", data.getDescription());
        bundle.putString("url", data.getUrl());
        bundle.putString("md5", data.getMd5());
        bundle.putInt("forceUpdate", data.getForceUpdate());
        // Size is stored as a string and parsed back into apkSize in onCreate, so it must hold a
        // whole-number count that the size line divides by 1024 twice.
        bundle.putString("size", data.getSize());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            version = getArguments().getString("version");
            description = getArguments().getString("description");
            url = getArguments().getString("url");
            md5 = getArguments().getString("md5");
            forceUpdate = getArguments().getInt("forceUpdate", 0);
            // Integer.valueOf throws NumberFormatException when the size string is null or not a
            // whole number, for example "5.2".
            apkSize = Integer.valueOf(getArguments().getString("size"));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog ignores back presses while an update is forced. For an optional
        // update it falls through to the normal back handling.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (forceUpdate == 0) {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before
        // inflating. The dialog is also made non-cancelable and ignores outside touches, even for
        // optional updates.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.bt, container);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewStyle style = AdTracker.createRequest();
        style.shape = GradientDrawable.RECTANGLE;
        style.setRadius(getActivity(), 10.0f);
        style.setSolidColor("#ffffff");
        style.apply(topContainer);

        style = AdTracker.createRequest();
        style.setRadius(getActivity(), 48.0f);
        style.setStroke(getActivity(), 0.5f, Color.parseColor("#b7b8bb"));
        style.setSolidColor(Color.parseColor("#ffffff"));
        style.apply(next);
        // For a forced update the next button gets the R.string.br label. Its click then finishes
        // the activity instead of dismissing the dialog.
        if (forceUpdate != 0) {
            next.setText(getString(R.string.br));
        }

        style = AdTracker.createRequest();
        // Corner radius comes from the R.integer.t resource, and the fill is a left-to-right
        // gradient from color d1 to d0.
        style.setRadius(getActivity(), getActivity().getResources().getInteger(R.integer.t));
        style.setGradient(GradientDrawable.Orientation.LEFT_RIGHT, getActivity().getResources().getColor(R.color.d1), getActivity().getResources().getColor(R.color.d0));
        style.apply(update);

        // Appends the version in parentheses to the layout's existing text, e.g. "X" with version
        // "2.3.0" becomes "X(2.3.0)". topContainer, version_update and updateDescription are bound
        // as optional views, so the layout must contain them or these calls hit null.
        version_update.setText(version_update.getText() + "(" + version + ")");

        // 弹窗内容版本号
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each of the three lines gets fresh LayoutParams with side margins from dpToPx(14). Only
        // the description line also gets a top margin from dpToPx(9.5).
        int dp14 = AdTracker.dpToPx(getActivity(), 14.0f);
        layoutParams.setMargins(dp14, 0, dp14, 0);
        TextView textView = new TextView(getActivity());
        StringBuilder versionTxt = new StringBuilder();
        versionTxt.append(getActivity().getResources().getString(R.string.g7)).append(" ").append(version);
        textView.setText(versionTxt.toString());
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#3e3e43"));
        updateDescription.addView(textView, layoutParams);

        // 弹窗内容文件大小
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dp14 = AdTracker.dpToPx(getActivity(), 14.0f);
        layoutParams.setMargins(dp14, 0, dp14, 0);
        textView = new TextView(getActivity());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        StringBuilder fileSize = new StringBuilder();
        // The cast to double keeps the fraction: apkSize 1572864 gives 1572864 / 1024 / 1024 =
        // 1.5, formatted "1.50MB", where integer division would give 1.
        fileSize.append(getActivity().getResources().getString(R.string.g6)).append(" ").append(decimalFormat.format((double) apkSize / 1024 / 1024)).append("MB");
        textView.setText(fileSize.toString());
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#3e3e43"));
        updateDescription.addView(textView, layoutParams);

        // 弹窗内容更新描述
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dp14 = AdTracker.dpToPx(getActivity(), 14.0f);
        int dp9 = AdTracker.dpToPx(getActivity(), 9.5f);
        layoutParams.setMargins(dp14, dp9, dp14, 0);
        textView = new TextView(getActivity());
        // The description comes straight from the arguments and is shown as plain text. A null
        // description leaves the TextView empty.
        textView.setText(description);
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#3e3e43"));
        updateDescription.addView(textView, layoutParams);

    }

}
