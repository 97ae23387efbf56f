package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    /** An apk link from a web page goes to the system's download manager and is not done at once. */
    @Test
    public void apkIsHandedToTheDownloadManager() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(new DownloadHelper(context).isDownloadComplete(AppKeys.baseUrl + "app.apk", null, null, "app.apk"));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
    }
}
