/*
 * Exercises FilterEngine's renderer without a GL surface. mapIntensity is checked as a pure
 * function. applyAdjustParams is checked by assigning the effect programs by hand and reading back
 * the value each one receives. AdTracker.processBitmapList is checked to return each input bitmap
 * object, nulls included, in its place when no EGL context exists.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterEngineTest {

    @Test
    public void mapIntensityMapsEachHalfOfTheSliderOntoItsOwnRange() {
        // mapIntensity needs nothing from the renderer's context or bitmap, so nulls and an empty
        // string are enough here.
        FilterEngine.FilterRenderer renderer = new FilterEngine.FilterRenderer(null, null, "");
        // contrast: 0.7 .. 1.0 .. 1.45
        assertEquals(1.0f, renderer.mapIntensity(0, 0.7f, 1.45f, 1.0f), 0f);
        // 50 is half the positive side, so 1.0 + 0.5 × (1.45 − 1.0) = 1.225. The next line takes
        // half the negative side, so 1.0 − 0.5 × (1.0 − 0.7) = 0.85.
        assertEquals(1.225f, renderer.mapIntensity(50, 0.7f, 1.45f, 1.0f), 1e-6f);
        assertEquals(0.85f, renderer.mapIntensity(-50, 0.7f, 1.45f, 1.0f), 1e-6f);
        // Values far outside the slider clamp to the ends of the range: 300 gives the maximum and
        // −300 the minimum.
        assertEquals(1.45f, renderer.mapIntensity(300, 0.7f, 1.45f, 1.0f), 1e-6f);
        assertEquals(0.7f, renderer.mapIntensity(-300, 0.7f, 1.45f, 1.0f), 1e-6f);
        // a range that starts at its default gives the default for every negative value
        assertEquals(0.0f, renderer.mapIntensity(-50, 0.0f, 1.0f, 0.0f), 0f);
    }

    @Test
    public void adjustParamsReachTheProgramsThroughTheirRanges() {
        Context context = RuntimeEnvironment.getApplication();
        FilterEngine engine = new FilterEngine(context, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "");
        try {
            // The programs onSurfaceCreated would build; their GL calls do nothing here.
            FilterEngine.FilterRenderer renderer = engine.renderer;
            renderer.brightnessProgram = new EffectProgram("", "");
            renderer.contrastProgram = new EffectProgram("", "");
            renderer.beautifyProgram = new EffectProgram("", "");
            renderer.shadowProgram = new ShadowProgram("", "");
            renderer.dreamBlurProgram = new BlurShaderProgram("", "");
            renderer.dreamBlur2Program = new BlurShaderProgram("", "");
            AdjustParams params = new AdjustParams();
            params.brightnessIntensity = 100;
            params.contrastIntensity = -50;
            params.beatifyIntensity = 40;
            params.shadowIntensity = -100;
            params.dreamIntensity = 50;
            params.blingIntensity = 50;
            params.fantasyIntensity = -50;

            // Contrast at −50 ends at 0.85, the same value mapIntensity gives above for the
            // 0.7..1.45 range with default 1.0.
            engine.applyAdjustParams(params);
            assertEquals(0.25f, renderer.brightnessProgram.intensity, 1e-6f);
            assertEquals(0.85f, renderer.contrastProgram.intensity, 1e-6f);
            assertEquals(0.6f, renderer.beautifyProgram.intensity, 1e-6f);
            assertEquals(-1.0f, renderer.shadowProgram.strength, 1e-6f);
            // The dream slider's value lands in the second blur program's lastProgress, while its
            // progress stays 0.
            assertEquals(0.5f, renderer.dreamBlur2Program.lastProgress, 1e-6f);
            assertEquals(0.0f, renderer.dreamBlur2Program.progress, 0f);
            assertEquals(0.27f, renderer.blingAmount, 1e-6f);
            assertEquals(0.0f, renderer.fantasyAmount, 0f);

            // beauty falls as the slider rises but stops at 0.01; bling is off at 0
            params.beatifyIntensity = 100;
            params.blingIntensity = 0;
            engine.applyAdjustParams(params);
            assertEquals(0.01f, renderer.beautifyProgram.intensity, 1e-6f);
            assertEquals(0.0f, renderer.blingAmount, 0f);
        } finally {
            // This runs even when an assertion fails, and asks the engine's render thread to exit
            // so that it does not keep running after this test.
            engine.surface.renderThread.requestExit();
        }
    }

    @Test
    public void withoutEglThePhotosComeBackUnchangedAndInOrder() {
        Bitmap first = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(2, 4, Bitmap.Config.ARGB_8888);
        // The null in the middle checks that empty slots keep their position rather than being
        // dropped.
        List<Bitmap> photos = Arrays.asList(first, null, second);

        List<Bitmap> result = AdTracker.processBitmapList(RuntimeEnvironment.getApplication(), new ColorFilter(), photos, "filter");

        assertEquals(3, result.size());
        // assertSame is used rather than assertEquals, so each result must be the very input
        // object and not a copy or a filtered bitmap.
        assertSame(first, result.get(0));
        assertSame(null, result.get(1));
        assertSame(second, result.get(2));
    }
}
