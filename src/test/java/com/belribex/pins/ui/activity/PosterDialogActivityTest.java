/*
 * Checks the poster detail screen on its own. setUp starts a local Backend and points
 * AppKeys.baseUrl at it. The test builds PosterDialogActivity with a poster bean and type 1, waits
 * for the detail request to fill the previews, and then follows a title tap to the payment screen.
 */
package com.belribex.pins.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.backend.Backend;
import com.belribex.pins.AppKeys;
import com.belribex.pins.DataBean;
import com.belribex.pintu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosterDialogActivityTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * A locked poster's detail asks a user without pro to upgrade, replaces the poster by the
     * server's tip and previews, and a tap on the title goes to the payment screen.
     */
    @Test
    public void showsTipAndPreviewsAndSendsUnpaidUsersToPayment() throws Exception {
        // Poster 102 with a 9:16 scale, its image served by this test's backend.
        DataBean.PosterBean poster = new DataBean.PosterBean();
        poster.setId("102");
        poster.setScale("9:16");
        poster.setImage(backend.url() + "files/poster.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterDialogActivity.class)
                .putExtra("poster", (Parcelable) poster).putExtra("type", 1);
        PosterDialogActivity activity = Robolectric.buildActivity(PosterDialogActivity.class, intent).setup().get();
        // The title is already set when setup returns, before the backend answers.
        assertEquals(activity.getString(R.string.g5), activity.titleView.getText().toString());

        // Allows up to 1000 rounds of 10 ms (about 10 s) for the previews. The main looper is
        // idled without moving the clock on.
        for (int i = 0; i < 1000 && activity.previewList.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server's tip replaces the poster image, which is then hidden.
        assertEquals(3, activity.previewList.size());
        assertEquals("Pick 1 photo for this poster", activity.tipText.getText().toString());
        assertEquals(View.GONE, activity.posterImage.getVisibility());
        assertTrue(backend.requests.stream().anyMatch(r -> r.get("_path").endsWith("/getPosterDetail.php")));

        activity.titleView.performClick();
        // Only one start is recorded here, so a single pop from the for-result list is enough.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
    }
}
