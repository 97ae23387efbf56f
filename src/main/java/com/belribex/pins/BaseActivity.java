/*
 * Base activity for the app's screens. At creation it records the screen size and ends the process
 * if the build is debuggable or if the signing certificate's MD5 differs from the expected value
 * for the package name. It also registers a keyboard listener that adjusts window fullscreen or
 * cutout flags. It owns one loading dialog: onStart2 and showLoadingDialog create it lazily and
 * show it, and onFinish and onDestroy dismiss it. onResult2 shows strings as a centred custom
 * toast, and pause and resume are forwarded to Analytics.
 */
package com.belribex.pins;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.pintu.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends ActivityTransition implements ResultCallback3 {
    public List<DismissListener> dismissListeners;
    /**
     * Created at most once by showLoadingDialog and then reused; it stays null until first shown,
     * and also if creation was skipped because the activity was finishing.
     */
    public Dialog                loadingDialog;
    /**
     * Pixel sizes set once in onCreate from the default display or, on failure, from the resource
     * display metrics.
     */
    public int                   screenWidth;
    public int                   screenHeight;

    /**
     * resolveRefs=true follows resource references to the final value; getFloat is only meaningful
     * when that resource is stored as a float.
     */
    public float getResourceFloat(Context paramContext, int paramInt) {
        TypedValue localTypedValue = new TypedValue();
        paramContext.getResources().getValue(paramInt, localTypedValue, true);
        return localTypedValue.getFloat();
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        try {
            return super.dispatchTouchEvent(paramMotionEvent);
        } catch (NullPointerException localNullPointerException) {
            Log.e("dispatchTouchEvent",
                    "BaseActivity ate NullPointerException.",
                    localNullPointerException);
            return true;
        } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
            Log.e("dispatchTouchEvent",
                    "BaseActivity ate IndexOutOfBoundsException.",
                    localIndexOutOfBoundsException);
            return true;
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        WindowManager localWindowManager = (WindowManager) getSystemService("window");
        try {
            // If Display.getWidth or getHeight throws, the catch falls back to DisplayMetrics,
            // whose pixel values can exclude system decorations.
            this.screenWidth = localWindowManager.getDefaultDisplay().getWidth();
            this.screenHeight = localWindowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            DisplayMetrics metric = getResources().getDisplayMetrics();
            this.screenWidth = metric.widthPixels;
            this.screenHeight = metric.heightPixels;
        }
        // Quit when the app is a debuggable build
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Process.killProcess(Process.myPid());
        }
        // The expected signature hash depends on the package name: one value for com.belribex.commons
        // and another for every other package.
        String mainPkg = "beeccab92296a7a549cd452de92e177e";
        // The comparison is exact string equality, so the hash must match in both case and format.
        if (!BaseActivity.this.getPackageName().equals("com.belribex.commons")) {
            mainPkg = "2c661ccdff5361ae32e4416a6a8dd422";
        }

        // Quit when the signature does not match the expected one
        if (!AdTracker.getPackageSignatureMd5(this, BaseActivity.this.getPackageName()).equals(mainPkg)) {
            Process.killProcess(Process.myPid());
        }
        // Hiding the keyboard does nothing. When it shows, only WelcomeActivity tries vendor or
        // cutout tweaks. Every other activity, and a WelcomeActivity where no tweak succeeded,
        // falls through to clearing FLAG_FULLSCREEN.
        KeyboardUtils.addKeyboardListener(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (!isVisible) {
                    return;
                } else if (BaseActivity.this instanceof WelcomeActivity) {
                    Boolean succeed = false;
                    Window window = BaseActivity.this.getWindow();
                    // When the window is not fullscreen, vendor-specific flags are tried; when it
                    // is fullscreen, the display cutout mode is set instead.
                    if (!KeyboardUtils.isFullScreen()) {
                        if (RomUtils.isHuawei()) {
                            try {
                                if (window != null) {
                                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                                    // The vendor class is loaded by reflection, so on other
                                    // devices the lookup fails, the exception is swallowed and
                                    // succeed stays false.
                                    Class cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                                    Constructor constructor = cls.getConstructor(new Class[]{WindowManager.LayoutParams.class});
                                    Object mLayoutParamsEx = constructor.newInstance(new Object[]{layoutParams});
                                    Method method = cls.getMethod("addHwFlags", new Class[]{int.class});
                                    method.invoke(mLayoutParamsEx, new Object[]{0x10000});
                                    succeed = true;
                                }
                            } catch (Exception e) {
                            }
                        } else if (RomUtils.isOppo()) {
                        } else if (RomUtils.isVivo()) {
                        } else if (RomUtils.isXiaomi()) {
                            try {
                                // Window.addExtraFlags is not in the public SDK, so it is looked
                                // up reflectively; if it is missing, succeed stays false.
                                Method method = Window.class.getMethod("addExtraFlags", new Class[]{int.class});
                                method.invoke(window, new Object[]{0x00000700});
                                succeed = true;
                            } catch (Exception e) {
                            }
                        }

                    } else {
                        if (window != null) {
                            View decorView = window.getDecorView();
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            WindowManager.LayoutParams lp = window.getAttributes();
                            // SHORT_EDGES lets the window extend into cutout areas on the short
                            // screen edges; setAttributes is needed for the changed params to take
                            // effect.
                            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                            window.setAttributes(lp);
                            succeed = true;
                        }
                    }
                    if (succeed) {
                        return;
                    }
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // that is being torn down.
        dismissLoadingDialog();
        try {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        } catch (RuntimeException localRuntimeException) {
            String localMessage = localRuntimeException.getLocalizedMessage();
            // Only exceptions whose message contains AdapterDataSetObserver are swallowed; a null
            // message or any other text is rethrown.
            if ((localMessage == null) || (!localMessage.contains("AdapterDataSetObserver"))) {
                throw localRuntimeException;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onFinish() {
        // Pairs with onStart2, which shows the same dialog.
        dismissLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    public void onResult2(String paramString) {
        // A null string shows nothing, while an empty string still shows an empty toast.
        if (paramString != null) {
            // The application context keeps the toast independent of this activity's lifecycle.
            Context localContext = getApplicationContext();
            View localView = LayoutInflater.from(localContext).inflate(R.layout.ck,
                    null);
            ((TextView) localView.findViewById(R.id.lj)).setText(paramString);
            // The custom view comes from R.layout.ck with its text in R.id.lj, centred with zero x
            // and y offsets.
            Toast localToast = new Toast(localContext);
            localToast.setDuration(Toast.LENGTH_SHORT);
            localToast.setView(localView);
            localToast.setGravity(Gravity.CENTER, 0, 0);
            localToast.show();
        }
    }

    @Override
    public void onStart2() {
        showLoadingDialog();
    }

    @Override
    public void setLocale(Locale paramLocale) {
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public void showLoadingDialog() {
        // Defaults to a dialog the user can cancel.
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelble) {
        // Creation is skipped while the activity is finishing, so the field can stay null; the
        // dismiss listener is constructed with this activity.
        if (this.loadingDialog == null && this.loadingDialog == null && !this.isFinishing()) {
            this.loadingDialog = new LoadingDialog(this, R.style.dl);
            loadingDialog.setOnDismissListener(new com.belribex.pins.DismissListener(this));
        }

        if (this.loadingDialog == null) {
            return;
        }

        // A finishing activity's window may already be gone, and showing a dialog on it can throw.
        if (this.isFinishing()) {
            return;
        }

        // Cancelability is applied on every call, so a reused dialog takes the value from the
        // latest call.
        this.loadingDialog.setCancelable(cancelble);
        this.loadingDialog.show();
    }

    public void showToastResource(int paramInt) {
        onResult2(getString(paramInt));
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created.
        if (this.loadingDialog == null) {
            return;
        }

        this.loadingDialog.dismiss();
    }
}
