package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatermarkLayersTest {
    /**
     * Style 0 has no watermark; the weather style shows the stored temperature and place, the
     * picture styles the picked picture next to the text.
     */
    @Test
    public void stylesBuildTheirLayers() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("location", "Haidian Beijing").putString("temperature", "21").commit();

        assertTrue(AdTracker.buildTextLayers(context, 0, "hi", null, 0).isEmpty());

        List<PosterElement> weather = AdTracker.buildTextLayers(context, 9, "hi", null, 0);
        assertEquals("21\u00b0 Haidian Beijing", weather.get(0).getText());

        List<PosterElement> picture = AdTracker.buildTextLayers(context, 4, "hi", "/sdcard/a.jpg", 0);
        assertEquals(1, picture.get(0).getType());
        assertEquals("/sdcard/a.jpg", picture.get(0).getImgPath());
        assertTrue(picture.get(0).isCircle());
        assertEquals("hi", picture.get(1).getText());
    }
}
