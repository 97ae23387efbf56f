/*
 * Shows a confirmation dialog with an optional title, a content line and affirm and cancel
 * buttons. newInstance packs the texts and the cancelable flag into the fragment arguments, and
 * onCreateView reads them back to fill the layout, so they survive fragment recreation. Button
 * clicks only call the public listener, which the caller must set; the fragment itself never
 * dismisses on a click. When not cancelable, the back key is turned into an affirm.
 */
package com.belribex.pins;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belribex.pintu.R;

public class ConfirmDialogFragment extends BaseDialogFragment {

    public ConfirmListener listener;

    public String content;
    public String affirmText;
    public String cancelText;


    /**
     * Short form: no title and cancelable.
     */
    public static ConfirmDialogFragment newInstance(String content, String affirm, String cancel) {
        return newInstance(null, content, affirm, cancel, true);
    }

    /**
     * A null title is stored as is and later keeps the title view hidden.
     */
    public static ConfirmDialogFragment newInstance(String title, String content, String affirm, String cancel, boolean cancelable) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("affirm", affirm);
        bundle.putString("cancel", cancel);
        bundle.putBoolean("cancelable", cancelable);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so it can be called at
     * any time.
     */
    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dismissDialog(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.dl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the call when there is no manager or the dialog is already showing, so a second
        // show does not stack another copy; an IllegalStateException, which the support library
        // throws when showing after state is saved, is swallowed and the dialog simply does not
        // appear.
        if (manager != null && (dialog == null || !dialog.isShowing())) {
            try {
                super.show(manager, tag);
            } catch (IllegalStateException ignore) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = null;
        // Read with get plus a null check because the three-argument factory stores a null title.
        Object o = arguments.get("title");
        if (o != null) {
            title = (String) o;
        }
        content = (String) arguments.get("content");
        affirmText = (String) arguments.get("affirm");
        cancelText = (String) arguments.get("cancel");

        View view = inflater.inflate(R.layout.b1, null);
        TextView titleTV = (TextView) view.findViewById(R.id.lw);
        TextView cancelTV = (TextView) view.findViewById(R.id.lu);
        TextView affirmTV = (TextView) view.findViewById(R.id.lt);
        TextView contentTV = (TextView) view.findViewById(R.id.lv);
        // Content text is always drawn with a fake bold; the title gets the same treatment only
        // when present.
        contentTV.getPaint().setFakeBoldText(true);
        cancelTV.setText(cancelText);
        affirmTV.setText(affirmText);
        contentTV.setText(content);
        if (title != null) {
            titleTV.setText(title);
            titleTV.getPaint().setFakeBoldText(true);
            titleTV.setVisibility(View.VISIBLE);
            // With a title the content turns grey and gets a 12 dp top margin so it sits below the
            // title; without one the layout's own styling stays.
            contentTV.setTextColor(0xFF7A7F87);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentTV.getLayoutParams();
            layoutParams.topMargin = AdTracker.dpToPx(getContext(), 12);
            contentTV.setLayoutParams(layoutParams);
        }

        // Neither handler closes the dialog; the listener decides whether to dismiss.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        affirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAffirm();
                }
            }
        });

        // Defaults to true when the argument is missing; the same value controls the back key and
        // taps outside.
        boolean cancelable = arguments.getBoolean("cancelable", true);
        // 是否可取消
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // 点击返回键
        if (!cancelable) {
            // Consumes every back key event so the dialog cannot be closed, and calls onAffirm
            // only on ACTION_UP so one press (down then up) fires once; other keys return false
            // and are handled normally.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (listener != null && event.getAction() == KeyEvent.ACTION_UP) {
                            listener.onAffirm();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        return view;
    }

    public interface ConfirmListener {
        void onAffirm();

        void onCancel();
    }
}
