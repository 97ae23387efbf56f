/*
 * Activity that runs account login, binding or unbinding through a UMAuthListener and the app's
 * server, then reports the outcome to the caller. Callers choose a mode with the start helpers,
 * which put a number under EXTRA_TYPE: 0 from start, 1 from startBindForResult, 3 from startUnbind
 * and 4 from startLoginForResult. Server calls share one HttpRequester, each sending a fresh
 * RequestParams map with its own BindingActivity$N listener. Many static accessors only show or
 * hide progress. access$700 saves the bound credentials to UserPrefs, and resolveResult turns a
 * returned Intent into 0, 1 or 2.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ali.fixHelper;
import com.umeng.socialize.UMAuthListener;
import com.belribex.commons.util.HttpRequester;
import com.belribex.pins.base.BaseActivity;
import com.belribex.pins.net.RequestParams;
import com.belribex.pins.prefs.UserPrefs;

import java.util.Map;

public class BindingActivity extends BaseActivity {
    /**
     * Carries the user id, access token and open id that access$700 copies into UserPrefs, one
     * save call per field.
     */
    private final class BindInfo {
        String accessToken;
        String openId;
        String userId;

        private BindInfo() {}

        /**
         * The byte only tells this constructor apart from the private no-arg one; it is ignored.
         */
        BindInfo(byte marker) {
            this();
        }
    }


    /**
     * Assigned by initStaticFields when the class loads; EXTRA_TYPE is the extra key under which
     * every start helper stores the mode number.
     */
    public static String EXTRA_TYPE;
    public static int REQUEST_BIND;
    public static int REQUEST_LOGIN;
    /**
     * Created per instance in the constructor and returned by access$2700. Its callbacks get the
     * platform, an action code and, on completion, a map of returned data.
     */
    private UMAuthListener authListener;
    /**
     * One requester serves every server call of this activity; each call brings its own response
     * listener.
     */
    private HttpRequester requester = new HttpRequester();
    private Intent intent;
    /**
     * Mode number from EXTRA_TYPE (0, 1, 3 or 4 as set by the start helpers), read by other
     * classes through access$200.
     */
    private int type;

    public static String EXTRA_BINDING_SUCCESS;
    public static String EXTRA_LOGIN_SUCCESS;
    public static BindingActivity instance;

    static {
        fixHelper.fixfunc(new int[]{920, 921, 922, 923, 924, 925});
        // Runs in the static initializer, so the keys and request codes are set before any start
        // helper or resolveResult can read them.
        initStaticFields();
    }

    public BindingActivity() {
        super();
        this.authListener = new UMAuthListener() {
            static {
                fixHelper.fixfunc(new int[]{1576, 1577, 1578, 1579});
            }

            @Override
            public final native void onCancel(com.umeng.socialize.b.a_2 platform, int action);

            @Override
            public final native void onComplete(com.umeng.socialize.b.a_2 platform, int action, Map<String, String> data);

            @Override
            public final native void onError(com.umeng.socialize.b.a_2 platform, int action, Throwable throwable);

            @Override
            public final native void onStart(com.umeng.socialize.b.a_2 platform);
        };
    }

    static int access$200(BindingActivity activity) {
        return activity.type;
    }

    /**
     * Writes in a fixed order: user id, then access token, then open id; each value is passed to
     * UserPrefs as it stands.
     */
    static void access$700(BindingActivity activity, BindingActivity.BindInfo info) {
        UserPrefs.saveUserId(activity, info.userId);
        UserPrefs.saveAccessToken(activity, info.accessToken);
        UserPrefs.saveOpenId(activity, info.openId);
    }

    /**
     * Sends the base parameter map from RequestParams.build to getBindInfo.php; the reply goes to
     * BindingActivity$2.
     */
    static void access$800(BindingActivity activity) {
        Map<String, String> map = RequestParams.build();
        activity.requester.request("https://api.photoapp.example/app/getBindInfo.php", map, new BindingActivity$2(activity));
    }

    /**
     * access$900, access$1500 and access$2500 all send the same base parameters to bind.php. They
     * differ only in which listener handles the reply: $3, $4 or $7.
     */
    static void access$900(BindingActivity activity) {
        Map<String, String> map = RequestParams.build();
        activity.requester.request("https://api.photoapp.example/app/bind.php", map, new BindingActivity$3(activity));
    }

    /**
     * access$1000 to access$1400, access$1600 to access$2300, access$2900 and access$3000 each
     * only call hideProgress, while access$2400, access$2600 and access$2800 only call
     * showProgress.
     */
    static void access$1000(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$1100(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$1200(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$1300(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$1400(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$1500(BindingActivity activity) {
        Map<String, String> map = RequestParams.build();
        activity.requester.request("https://api.photoapp.example/app/bind.php", map, new BindingActivity$4(activity));
    }

    static void access$1600(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$1700(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$1800(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$1900(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$2000(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$2100(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$2200(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$2300(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$2400(BindingActivity activity) {
        activity.showProgress();
    }

    static void access$2500(BindingActivity activity) {
        Map<String, String> map = RequestParams.build();
        activity.requester.request("https://api.photoapp.example/app/bind.php", map, new BindingActivity$7(activity));
    }

    static void access$2600(BindingActivity activity) {
        activity.showProgress();
    }

    /**
     * Returns the auth listener built in this instance's constructor.
     */
    static UMAuthListener access$2700(BindingActivity activity) {
        return activity.authListener;
    }

    static void access$2800(BindingActivity activity) {
        activity.showProgress();
    }

    static void access$2900(BindingActivity activity) {
        activity.hideProgress();
    }

    static void access$3000(BindingActivity activity) {
        activity.hideProgress();
    }

    /**
     * 0: 未登录或未绑定, 1: 登录成功, 2: 绑定成功
     */
    public static int resolveResult(int requestCode, Intent data) {
        // Only REQUEST_BIND results are examined, so a REQUEST_LOGIN result returns 0 whatever its
        // extras. Example: code 1 with loginSuc gives 1, and with both extras present login is
        // checked first and still gives 1. Code 1 with only bindingSuc gives 2, and a null Intent
        // gives 0.
        if (requestCode == BindingActivity.REQUEST_BIND && data != null) {
            if (data.hasExtra(BindingActivity.EXTRA_LOGIN_SUCCESS)) {
                return 1;
            }
            if (data.hasExtra(BindingActivity.EXTRA_BINDING_SUCCESS)) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    protected final native void e();

    static void initStaticFields() {
        BindingActivity.EXTRA_TYPE = "type";
        BindingActivity.REQUEST_BIND = 1;
        BindingActivity.REQUEST_LOGIN = 2;
        BindingActivity.EXTRA_BINDING_SUCCESS = "bindingSuc";
        BindingActivity.EXTRA_LOGIN_SUCCESS = "loginSuc";
        BindingActivity.instance = null;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BindingActivity.class);
        // A context that is not an Activity, such as an Application or Service, cannot start an
        // activity in its own task. So 268435456, Intent.FLAG_ACTIVITY_NEW_TASK, is added.
        if(!Activity.class.isInstance(context)) {
            intent.addFlags(268435456);
        }

        // Mode 0; started without a result, so the caller gets nothing back.
        intent.putExtra(BindingActivity.EXTRA_TYPE, 0);
        context.startActivity(intent);
    }

    public static void startBindForResult(Activity activity) {
        Intent intent = new Intent(activity, BindingActivity.class);
        // Mode 1, under REQUEST_BIND (1), the only request code that resolveResult inspects.
        intent.putExtra(BindingActivity.EXTRA_TYPE, 1);
        activity.startActivityForResult(intent, BindingActivity.REQUEST_BIND);
    }

    public static void startLoginForResult(Activity activity) {
        Intent intent = new Intent(activity, BindingActivity.class);
        // Mode 4, under REQUEST_LOGIN (2); resolveResult returns 0 for this code.
        intent.putExtra(BindingActivity.EXTRA_TYPE, 4);
        activity.startActivityForResult(intent, BindingActivity.REQUEST_LOGIN);
    }

    public static void startUnbind(Activity activity) {
        Intent intent = new Intent(activity, BindingActivity.class);
        // Mode 3, started without a result, so no outcome returns to the caller.
        intent.putExtra(BindingActivity.EXTRA_TYPE, 3);
        activity.startActivity(intent);
    }

    @Override
    protected final native void d();

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    protected native void onDestroy();

    @Override
    protected native void onSaveInstanceState(Bundle outState);
}
