package com.belribex.pins;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belribex.pintu.R;

import java.util.Locale;

/**
 * The AppCompatActivity under every screen: the animation between screens and the helpers that
 * add, show and hide a screen's fragments.
 */
public abstract class ActivityTransition extends AppCompatActivity {

    /**
     * Called right after startActivity (enter true: the new screen plays the show animation) or
     * after finish (enter false: the closing screen plays the hide animation).
     */
    public static void applyTransition(Activity activity, boolean enter) {
        if (enter) {
            activity.overridePendingTransition(R.anim.s, 0);
        } else {
            activity.overridePendingTransition(0, R.anim.z);
        }
    }

    /**
     * Sets the screen's texts again for the given locale.
     */
    public abstract void setLocale(Locale locale);

    /**
     * Colours the status bar: style 1 white, style 2 transparent over the screen's own top. With
     * darkIcons the bar's icons are drawn dark (Android 6 and later).
     */
    public void setStatusBar(boolean darkIcons, int style) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (style == 2) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            window.setStatusBarColor(Color.WHITE);
        }
        if (darkIcons && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * True when the fragment is added and not hidden.
     */
    public boolean isFragmentShown(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    /**
     * Adds the fragment to the container under the tag, shown or hidden. The commit runs at once,
     * so a lookup by the tag right after it finds the fragment.
     */
    public void addFragment(Fragment fragment, int containerId, int enterAnim, int exitAnim, String tag, boolean show) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        transaction.add(containerId, fragment, tag);
        if (!show) {
            transaction.hide(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Shows (with the enter animation) or hides (with the exit animation) an added fragment; a
     * fragment that is not added is left alone.
     */
    public void showFragment(Fragment fragment, int enterAnim, int exitAnim, boolean show) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        if (show) {
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
