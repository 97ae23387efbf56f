package com.belribex.pins;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /** The home screen's first-run check: a missing key reads 0, a stored one survives a restart. */
    @Test
    public void firstRunFlagReadsZeroThenSurvivesRestart() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.instance = null;
        assertEquals(0, AppPreferences.getInt(context, "is_installed"));

        AppPreferences.putInt2(context, "is_installed", 1);
        AppPreferences.instance = null; // a new process builds the shared instance again
        assertEquals(1, AppPreferences.getInt(context, "is_installed"));
    }
}
