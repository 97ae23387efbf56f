/*
 * Drives PermissionRequestDialog under Robolectric with one storage permission and a counting
 * callback. The tests check what setCallback asks the activity for, and that repeated
 * checkPermissions calls turn into at most one answer. Each test builds a fresh activity. The
 * grant test grants the permission through the application shadow between calls. The refusal test
 * leaves the permission missing, so checkPermissions shows a dialog whose negative button is
 * clicked; the main looper is then idled before the counts are read.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestDialogTest {
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** Counts the answers the screen gets. */
    static class Answers implements PermissionRequestDialog.PermissionCallback {
        int granted;
        int denied;

        @Override
        public void onGranted() {
            granted++;
        }

        @Override
        public void onDenied() {
            denied++;
        }
    }

    PermissionRequestDialog newDialog(Activity activity) {
        // The two null arguments are passed as they stand; the request code 101 is what the grant
        // test later reads back from the shadow's last permission request.
        return new PermissionRequestDialog(activity, null, new String[]{STORAGE}, (short) 101, "title", "message", null);
    }

    /** A missing permission is asked for; the grant is read on the next resume, once. */
    @Test
    public void grantIsReadOnResume() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionRequestDialog dialog = newDialog(activity);
        Answers answers = new Answers();

        dialog.setCallback(answers);
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, answers.granted);

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        dialog.checkPermissions();
        // The second call checks that the grant is reported once only: granted stays at 1 rather
        // than rising to 2.
        dialog.checkPermissions();
        assertEquals(1, answers.granted);
        assertEquals(0, answers.denied);
    }

    /** A refusal shows the settings dialog on resume; giving up there reports the denial. */
    @Test
    public void refusalThenCancelIsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionRequestDialog dialog = newDialog(activity);
        Answers answers = new Answers();

        dialog.setCallback(answers);
        dialog.checkPermissions();
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets any work queued by the click run before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, answers.granted);
        assertEquals(1, answers.denied);
        // A further check after the denial must not report again, so denied stays at 1.
        dialog.checkPermissions();
        assertEquals(1, answers.denied);
    }
}
