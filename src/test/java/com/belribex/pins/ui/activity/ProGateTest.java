/*
 * Runs the poster store against a local backend to check the gate on a poster whose free flag is
 * "0". When the user has not paid, a click on its row opens the detail, and the detail's title
 * leads to PaymentActivity. When the user has paid, the same click downloads the file and the
 * detail finishes with RESULT_OK. setUp and tearDown both call BindingActivityTest.freshProcess,
 * so session and preference state cannot carry between tests.
 */
package com.belribex.pins.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belribex.anycam.binding.BindingActivityTest;
import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.backend.Backend;
import com.belribex.pins.AppKeys;
import com.belribex.pins.DataBean;
import com.belribex.pins.DataUtils;
import com.belribex.pins.MediaFileDirs;
import com.belribex.pins.PosterFragment;
import com.belribex.pins.UserSession;
import com.belribex.pintu.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProGateTest {
    /**
     * Its url becomes AppKeys.baseUrl, so requests built from that field reach this backend.
     */
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        BindingActivityTest.freshProcess();
    }

    @After
    public void tearDown() {
        backend.stop();
        // the next test starts signed out and unpaid, its prefs read afresh
        BindingActivityTest.freshProcess();
    }

    /**
     * A locked poster in the store: an unpaid user gets its detail, whose title goes to the pro
     * screen; a paid user (paid set here by the test) downloads it at once, and the detail lets
     * them through.
     */
    @Test
    public void aLockedPosterSendsUnpaidUsersToPurchaseAndLetsPaidOnesThrough() throws Exception {
        PosterSelectActivity store = Robolectric.buildActivity(PosterSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PosterSelectActivity.class).putExtra("jumpType", 0)).setup().get();
        // Loading is asynchronous: waitFor polls for both pages, then the looper is idled so the
        // first page's fragment is attached before it is read.
        BindingActivityTest.waitFor(() -> store.pagerAdapter.getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        final PosterFragment page = (PosterFragment) store.fragments.get(0);
        BindingActivityTest.waitFor(() -> page.currentItems.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        DataBean.PosterBean locked = page.currentItems.get(1);
        assertEquals("0", locked.getFree());

        // While unpaid, clicking the et view of row 1 only starts the detail for a result; that
        // intent is replayed into a real PosterDialogActivity.
        page.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et).performClick();
        Intent detailIntent = shadowOf(store).getNextStartedActivityForResult().intent;
        PosterDialogActivity detail = Robolectric.buildActivity(PosterDialogActivity.class, detailIntent).setup().get();
        detail.titleView.performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Paid is set directly on the session singleton; now the click starts nothing, and the
        // file appears in the poster directory, which waitFor polls for.
        UserSession.getInstance().isPaid = true;
        page.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et).performClick();
        assertNull(shadowOf(store).getNextStartedActivityForResult());
        final File file = new File(MediaFileDirs.getPosterDir(store, false), DataUtils.getFileName(locked));
        BindingActivityTest.waitFor(file::exists);

        // The detail built while unpaid is reused, and its title click now reads the paid session.
        detail.titleView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }
}
