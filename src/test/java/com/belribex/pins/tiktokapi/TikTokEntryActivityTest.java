/*
 * Starts TikTokEntryActivity twice and checks the latest toast each time: once with share-result
 * extras, once with a bare intent.
 */
package com.belribex.pins.tiktokapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TikTokEntryActivityTest {

    /**
     * A share result that Douyin hands back is shown with its error; an intent without a result is
     * reported as such.
     */
    @Test
    public void showsTheShareResultOrTheIntentError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TikTokEntryActivity.class)
                .putExtra("type", 4).putExtra("errorCode", -2).putExtra("subErrorCode", "20013")
                .putExtra("errorMsg", "cancelled");
        Robolectric.buildActivity(TikTokEntryActivity.class, intent).setup();
        // The expected text joins errorCode, subErrorCode and errorMsg in that order, with no
        // space between -2 and "subcode".
        assertEquals("分享失败,errorCode: -2subcode20013 Error Msg : cancelled", ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(TikTokEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TikTokEntryActivity.class)).setup();
        // An intent with no extras gives a fixed error toast.
        assertEquals("Intent出错", ShadowToast.getTextOfLatestToast());
    }
}
