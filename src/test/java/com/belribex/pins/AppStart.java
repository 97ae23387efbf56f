/*
 * A single Robolectric test that drives start-up through the real manifest and application, then
 * reports what ends up on screen. start pumps the looper until the splash asks for another
 * activity, builds that activity itself, checks the rating preferences written during start-up,
 * prints a view tree through the recursive dump, and renders the decor view with any dialog
 * showing into a PNG.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belribex.backend.Backend;
import com.belribex.pins.ui.activity.HomePageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program as a device would, with the backend stand-in on loopback: the launcher's
 * intent from the manifest starts the splash in the real application, the main looper runs until
 * the screen the splash opens is up, and that screen is printed (visible views, with the dialog
 * over it) and saved to target/screenshots/home.png. Run alone: mvn -q test -Dtest=AppStart
 * (its name is outside surefire's test patterns: the suite does not run it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the component of the resolved launch intent, so the test
        // follows whichever activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, and makes it visible, so its
        // views are laid out.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getName() + " in " + app.getClass().getName() + ", backend " + backend.url());

        // The host's part: run the main looper; start what the splash starts.
        Intent next = null;
        // Each pass sleeps 5 ms of real time so replies from the backend's threads can arrive,
        // then advances the looper clock by 50 ms; 600 passes cover up to 30 s of delayed posts.
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Robolectric only records startActivity calls, so the intent is popped here and the
            // next screen is built by hand below.
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opens the next screen", next);
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs what the home screen posted during setup, such as showing a dialog, before the
        // checks and the dump.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home instanceof HomePageActivity);
        assertTrue(AppRatingPrefs.prefs.getBoolean("app_check", false));
        // The last_app_ver entry is expected to hold the string "1.0" after start-up.
        assertEquals("1.0", AppRatingPrefs.prefs.getString("last_app_ver", null));

        StringBuilder tree = new StringBuilder("Screen " + home.getClass().getName() + "\n");
        dump(home.getWindow().getDecorView(), 1, tree);
        // The latest dialog may already be dismissed, so it is printed and drawn only while
        // isShowing is true.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            tree.append("Dialog ").append(dialog.getClass().getName()).append('\n');
            dump(dialog.getWindow().getDecorView(), 1, tree);
        }
        System.out.print(tree);

        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at xhdpi, which is twice mdpi, the 360
        // dp width comes to 720 px.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            // A translucent black fill darkens the screen behind the dialog, as a shown dialog
            // would.
            canvas.drawColor(0x99000000);
            // Centres the dialog: e.g. a 600 px wide box on a 720 px root is shifted 60 px right.
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        File file = new File("target/screenshots/home.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + file);
        backend.stop();
    }

    /**
     * Walks the tree depth first, two spaces per level; a view that is not VISIBLE is skipped
     * together with all of its children.
     */
    static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id that is not in the resources, such as one generated at runtime, throws
                // NotFoundException, so the id is printed in hex instead.
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        // Position is relative to the parent, followed by the size in pixels, e.g. " [0,48
        // 720x1232]".
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
            }
        }
    }
}
