/*
 * Robolectric tests of SaveActivity, the screen opened with a saved picture or video path. setUp
 * clears the support FileProvider's cached roots and starts a Backend, pointing AppKeys.baseUrl at
 * it. It also grants the storage permissions and writes a red 60 by 80 JPEG named 1.jpg into the
 * output dir. tearDown stops the Backend and resets AppKeys.clickSaveLimit to 0. Tests install
 * packages on the shadow package manager to enable share targets, click views and idle the main
 * looper, then read the next started activity and the latest toast; the ad test also reads what
 * the Backend recorded.
 */
package com.belribex.pins;

import static com.belribex.pins.MainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.backend.Backend;
import com.belribex.pins.ui.activity.HomePageActivity;
import com.belribex.pintu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Backend backend;
    File picture;

    @Before
    public void setUp() throws Exception {
        // The support FileProvider keeps the roots it found in a static cache; each test has
        // other folders.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection is needed. Clearing the map makes FileProvider build
        // its roots from this test's folders instead of reusing those of an earlier test.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.permissions);
        File output = MediaFileDirs.getOutputDir(RuntimeEnvironment.getApplication());
        // The share URIs are checked to end in /output/1.jpg, so the picture must sit directly in
        // the output dir under this name.
        picture = new File(output, "1.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    @After
    public void tearDown() {
        backend.stop();
        AppKeys.clickSaveLimit = 0;
    }

    SaveActivity open(String path, boolean video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("photo_path", path).putExtra("is_video", video);
        // setup() creates, starts and resumes the screen with the photo_path and is_video extras.
        return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A PackageInfo holding only a package name is enough for the shadow package manager to
        // report that package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static String toast() {
        // Reads the text of view R.id.lj inside the latest toast's custom view; this throws if no
        // toast was shown or its view lacks that id.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.lj)).getText().toString();
    }

    /**
     * The saved picture is shown; each share button hands it to its platform's app when that app
     * is installed, and tells of the failure when it is not; home and back leave.
     */
    @Test
    public void sharesThePictureToInstalledAppsOnly() throws Exception {
        SaveActivity screen = open(picture.getPath(), false);
        settle(() -> screen.merge.getDrawable() != null);
        assertEquals(View.INVISIBLE, screen.mIvVideo.getVisibility());

        screen.findViewById(R.id.f7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no matching package installed, the first button starts nothing and only shows
        // R.string.fw.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.fw), toast());

        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        int[] buttons = {R.id.f7, R.id.f4, R.id.f5, R.id.f8, R.id.f6};
        // Buttons and package names pair by index: the first two buttons share to one package, the
        // next two to a second, and the last to a third.
        String[] apps = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mobileqq", "com.sina.weibo"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent shared = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, shared.getAction());
            assertEquals(apps[i], shared.getPackage());
            Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
            // Each share is an ACTION_SEND addressed to its package with an EXTRA_STREAM URI whose
            // path ends in the picture's output-relative path.
            assertTrue(stream.getPath().endsWith("/output/1.jpg"));
        }
        assertEquals(screen.getString(R.string.fx), toast());

        screen.findViewById(R.id.ef).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomePageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.e3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second button, R.id.e3, leaves by finishing the screen rather than starting
        // anything.
        assertTrue(screen.isFinishing());
    }

    /**
     * A saved video plays in the player dialog; it goes to Douyin through its SDK and to Kuaishou
     * by its share screen, each only when the app is installed. The cover is made by GL frame extraction, which this host lacks: the
     * test puts the cover where that step leaves it.
     */
    @Test
    public void sharesAVideoToDouyinAndKuaishou() throws Exception {
        File video = new File(picture.getParentFile(), "2.mp4");
        // An empty file is enough, because only its path is used: frame extraction does not run
        // here and the cover is set by hand below.
        new FileOutputStream(video).close();
        SaveActivity screen = open(video.getPath(), true);
        assertEquals(View.VISIBLE, screen.mIvVideo.getVisibility());
        screen.mIvVideo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.playerDialog.isShowing());
        screen.playerDialog.dismiss();
        screen.coverPath = picture.getPath();

        screen.findViewById(R.id.f2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.fw), toast());

        install("com.ss.android.ugc.aweme");
        // Installing the package is not enough for this target: an activity accepting
        // ACTION_SEND_MULTIPLE with video data must also be registered for the share to resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity"),
                filter(Intent.ACTION_SEND_MULTIPLE));
        screen.findViewById(R.id.f2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent douyin = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.ss.android.ugc.aweme", douyin.getPackage());
        // This target gets Uri.fromFile(video) in a list, whereas the other video share's URI is
        // checked only by its path ending.
        assertEquals(Uri.fromFile(video), douyin.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));

        ComponentName kuaishou = new ComponentName("com.smile.gifmaker", "com.yxcorp.gifshow.activity.UriRouterActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(kuaishou);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(kuaishou, filter(Intent.ACTION_SEND));
        screen.findViewById(R.id.f3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shared = shadowOf(screen).getNextStartedActivity();
        // The share is addressed to the exact registered component, not just to its package.
        assertEquals(kuaishou, shared.getComponent());
        assertTrue(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/output/2.mp4"));
    }

    static IntentFilter filter(String action) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        return filter;
    }

    /**
     * The server's interstitial shows on the save screen; its click is tracked to c.php and opens
     * its link in the app's browser.
     */
    @Test
    public void interstitialClickIsTrackedAndOpensItsLink() throws Exception {
        // The ad_interstitial flag is stored in the rating prefs before the screen opens, so the
        // flag is already set when the screen builds its views.
        AppRatingPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("ad_interstitial", true).apply();
        SaveActivity screen = open(picture.getPath(), false);
        settle(() -> screen.ad.getDrawable() != null);
        assertEquals(View.VISIBLE, screen.ad.getVisibility());

        screen.ad.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.url() + "files/poster.png", web.getStringExtra("url"));
        // The click is recorded by the Backend after the click itself returns, so the test waits
        // for an event with eventId 10003 before reading that event's id field.
        settle(() -> backend.events.stream().anyMatch(e -> "10003".equals(e.get("eventId"))));
        Map<String, String> click = backend.events.stream().filter(e -> "10003".equals(e.get("eventId"))).findFirst().get();
        assertEquals("7", click.get("id"));
        assertTrue(backend.requests.stream().anyMatch(r -> r.get("_path").equals("/api/c.php")));
    }

    /** A user without pro is offered it on as many saves as the server's config counts, no more. */
    @Test
    public void proOfferOnTheFirstSavesOfAnUnpaidUser() throws Exception {
        // With a limit of 2, the first two openings start PaymentActivity and the third starts
        // nothing. The count carries across screens, since each visit builds a new SaveActivity.
        AppKeys.clickSaveLimit = 2;
        for (int visit = 0; visit < 3; visit++) {
            SaveActivity screen = open(picture.getPath(), false);
            Intent offer = shadowOf(screen).getNextStartedActivity();
            if (visit < 2) {
                assertEquals(PaymentActivity.class.getName(), offer.getComponent().getClassName());
            } else {
                assertNull(offer);
            }
        }
    }
}
