/*
 * Requests runtime permissions through a PermissionFragment that is kept in a fragment manager
 * under a fixed tag, and checks whether a permission is currently held. A requester wraps either a
 * fragment's child manager or an activity's support manager, and fragmentProvider returns the
 * fragment that receives the system result. That fragment matches the result's request code to its
 * requester and passes granted permissions to the result callback. For denied permissions it shows
 * the helper's explanation dialog and logs any that the app's manifest does not declare.
 */
package com.belribex.pins;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PermissionRequester {

    /**
     * Shared by all requesters and filled on the first denial. Once set, even to an empty list
     * after a failed lookup, it is never reloaded.
     */
    public static List<String> cachedPermissions;

    public String[] permissions;
    public Supplier<PermissionFragment> fragmentProvider;

    /**
     * Must equal the code the system reports back, or the fragment drops the result.
     */
    public short requestCode;
    /**
     * Must be a PermissionHelper.Callback because result handling casts it to that type; when it
     * is null, results are ignored.
     */
    public ResultAction resultCallback;

    public static final class PermissionFragment extends BaseFragment {
        /**
         * While null, results are dropped. It must be a PermissionCallbackImpl, whose requester
         * field links the fragment back to its requester.
         */
        public PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            created = true;
        }

        @Override
        public void onResume() {
            resumed = true;
            PermissionRequester.getTag();
        }

        @Override
        public void onPause() {
            resumed = true;
            PermissionRequester.getTag();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionRequester.getTag();
            if (callback == null) return;

            PermissionRequester requester = ((PermissionCallbackImpl) callback).requester;
            // Results whose code differs from this requester's are logged and dropped.
            if (requestCode != requester.requestCode) {
                DebugLog.log("PermissionRequester ignore requestCode: ", requestCode);
                return;
            }

            List<String> grantedPermissions = new ArrayList<String>();
            List<Pair<String, Boolean>> deniedPermissions = new ArrayList<Pair<String, Boolean>>();
            if (requester.resultCallback == null) return;
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    // 禁止询问处理
                    ActivityHost host = requester.fragmentProvider.getHost().activityHost;
                    // True when there is no activity host or the platform says no rationale should
                    // be shown, as it does after the user refuses further prompts. For results
                    // [granted, denied] on [A, B], A goes to the granted list and B is paired
                    // here.
                    deniedPermissions.add(Pair.create(permission, host == null || !ActivityPermissions.shouldShowRationale(((BaseActivity.Host) host).activity, permission)));
                } else {
                    grantedPermissions.add(permission);
                }
            }

            // All granted permissions go out in one onGranted call, before any denial handling.
            if (!grantedPermissions.isEmpty()) {
                String message = "onPermissionGranted: " + grantedPermissions;
                ((PermissionHelper.Callback) requester.resultCallback).onGranted(grantedPermissions);
            }

            if (!deniedPermissions.isEmpty()) {
                String message = "onPermissionDenied: " + deniedPermissions;
                // Explain the denied permissions in a dialog
                PermissionHelper.Callback resultAction = (PermissionHelper.Callback) requester.resultCallback;
                PermissionHelper helper = resultAction.helper;
                // The dialog is built once per helper and then reused. The dismiss listener and
                // both actions are reassigned on each denial so they match the current callback.
                if (helper.dialog == null) {
                    helper.dialog = new PermissionDialog(PermissionHelper.getDialogContext(helper), PermissionHelper.getDialogContent(resultAction.helper));
                }
                resultAction.helper.dialog.setOnDismissListener(new DialogDismissListener(resultAction));
                PermissionHelper owner = resultAction.helper;
                PermissionDialog dialog = owner.dialog;
                dialog.primaryAction = owner.primaryAction;
                dialog.secondaryAction = owner.secondaryAction;
                dialog.show();

                // If the context is null or the package is unknown, an empty list is cached, and
                // from then on every denied permission is reported as missing from the manifest.
                if (cachedPermissions == null) {
                    Context context = requester.fragmentProvider.getHost().getContext();
                    List<String> manifestPermissions = new ArrayList<String>();
                    if (context != null) {
                        try {
                            String[] requestedPermissions = context.getPackageManager()
                                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                            if (requestedPermissions != null && requestedPermissions.length > 0) {
                                manifestPermissions = Collections.unmodifiableList(Arrays.asList(requestedPermissions));
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // Unknown package: treat as no declared permissions
                        }
                    }
                    cachedPermissions = manifestPermissions;
                }

                // Only denied permissions are checked, and a missing entry is only logged; what
                // the callback received does not change.
                for (Pair<String, Boolean> permission : deniedPermissions) {
                    if (!cachedPermissions.contains(permission.first)) {
                        Log.e("com.belribex.pins.p70", DebugLog.newBuilder("Waring: You may have omitted ")
                                .append(permission.first).append(" in manifest").toString());
                    }
                }
            }
        }
    }

    /**
     * Reuses the fragment already registered under the tag, so repeated requests on one manager
     * share one instance. Otherwise it adds a new fragment under that tag and commits it.
     */
    public final PermissionFragment getRetainedFragment(FragmentManager2 fragmentManager) {
        PermissionFragment fragmentHolder = (PermissionFragment) fragmentManager.findFragmentByTag("com.belribex.pins.p70");
        if (fragmentHolder == null) {
            fragmentHolder = new PermissionFragment();
            FragmentTransactionRecord transaction = new FragmentTransactionRecord((FragmentManagerCore) fragmentManager);
            transaction.add(0, fragmentHolder, "com.belribex.pins.p70", 1);
            transaction.commit();
        }
        return fragmentHolder;
    }

    public PermissionRequester(BaseFragment fragment) {
        this.fragmentProvider = new FragmentSupplier(this, fragment.getChildFragmentManager());
    }

    public PermissionRequester(BaseActivity activity) {
        this.fragmentProvider = new FragmentSupplier(this, activity.getSupportFragmentManager());
    }

    public static PermissionFragment getFragment(PermissionRequester requester, FragmentManager2 fragmentManager) {
        return requester.getRetainedFragment(fragmentManager);
    }

    public static String getTag() {
        return "p70";
    }

    /**
     * Starts from the standard self-check. A grant can still be reversed by the app-op check or,
     * below API 23, by the legacy check, but a denial is never turned into a grant.
     */
    public static boolean checkPermission(Context condition, String permissionName) {
        boolean isSuccess = ColorCompat.checkSelfPermission(condition, permissionName) == PackageManager.PERMISSION_GRANTED;
        // On this brand from API 23 up, a granted permission whose mapped app op reports any mode
        // other than MODE_ALLOWED returns false. A permission with no op falls through and returns
        // the self-check result.
        if (isSuccess && "Xiaomi".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOpsManager = (AppOpsManager) condition.getSystemService(Context.APP_OPS_SERVICE);
            String op = AppOpsManager.permissionToOp(permissionName);
            if (!TextUtils.isEmpty(op)) {
                return appOpsManager.checkOp(op, android.os.Process.myUid(), condition.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            }
        }
        // Below API 23 the legacy check, not the self-check, decides a granted result.
        if (isSuccess && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return TypeUtils.checkPermissionLegacy(condition, permissionName) == PackageManager.PERMISSION_GRANTED;
        } else {
            return isSuccess;
        }
    }

    @FunctionalInterface
    public interface Supplier<V> {
        V getHost();
    }

    /**
     * Marker type with no methods; the fragment casts its callback to PermissionCallbackImpl.
     */
    public interface PermissionCallback {
    }

    public interface ResultAction {
    }
}
