/*
 * Fragment base that measures the screen when attached and ties the ResultCallback3 callbacks to
 * the host activity. A start shows the host's loading dialog, a finish dismisses it, and a result
 * string appears as a short centered toast built from a custom layout. Every call into the host is
 * skipped while there is no host or it is finishing. On destroy the fragment unregisters itself
 * from the default EventBus.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.pintu.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Base class for loading fragments
 */
public abstract class BaseLoadingFragment extends BaseFragment2 implements ResultCallback3 {

    /**
     * Screen size in pixels, filled in by onAttach before the superclass attach runs.
     */
    public int screenHeight;
    public int screenWidth;

    @Override
    public void onAttach(Context activity) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Reads the size from the window manager's default display, and falls back to the
        // resources' display metrics if that throws.
        try {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        super.onAttach(activity);
    }

    /**
     * Skipped when there is no host activity or it is finishing; the cast assumes the host is a
     * BaseActivity.
     */
    public void dismissLoadingDialog() {
        Activity activity = getBaseActivity();
        if (activity != null && !activity.isFinishing()) {
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }

    public void showLoadingDialog() {
        toggleLoading(true);
    }

    @Override
    public void onStart2() {
        showLoadingDialog();
    }

    @Override
    public void onFinish() {
        dismissLoadingDialog();
    }

    /**
     * Looks up the string resource and shows it through the same toast path as onResult2.
     */
    public void showToastRes(final int msg) {
        onResult2(getStringRes(msg));
    }

    /**
     * Passing false hides the dialog through the host's showLoadingDialog(boolean), unlike
     * dismissLoadingDialog, which calls the host's own dismiss method.
     */
    public void toggleLoading(boolean show) {
        Activity activity = getBaseActivity();
        if (activity != null && !activity.isFinishing()) {
            ((BaseActivity) activity).showLoadingDialog(show);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResult2(String result) {
        BaseActivity activity = getBaseActivity();
        if (activity != null && !activity.isFinishing()) {
            // A null result shows nothing; the toast layout is inflated with the application
            // context and no parent.
            if (result != null) {
                Context context = activity.getApplicationContext();
                View rootView = LayoutInflater.from(context).inflate(R.layout.ck, null);

                TextView textView = (TextView) rootView.findViewById(R.id.lj);
                textView.setText(result);

                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(rootView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
