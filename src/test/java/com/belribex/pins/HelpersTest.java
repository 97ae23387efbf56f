/*
 * Tests three groups of small helpers. DigestUtil.fileMd5 is run on files written to the cache
 * directory. AdTracker's file checks cover suffix, size and existence. LocaleUtils picks one of
 * three supported locales from a requested one and keeps it through a configuration change. The
 * locale test changes static state, so it restores LocaleUtils.current and the JVM default locale
 * in a finally block.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Writes the text as UTF-8 bytes into the application's cache directory, replacing any file of
     * that name, and returns the file.
     */
    private static File write(String name, String text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** Downloads are checked against the server's md5: 32 lowercase hex digits, leading zeros kept. */
    @Test
    public void fileMd5MatchesTheServersForm() throws IOException {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.fileMd5(write("a.wf", "abc")));
        // This digest starts with zeros, so a formatting that dropped leading zeros would give
        // fewer than 32 characters.
        assertEquals("0000000018e6137ac2caab16074784a6", DigestUtil.fileMd5(write("b.wf", "jk8ssl")));
        // A missing file gives null rather than an exception.
        assertNull(DigestUtil.fileMd5(new File("/no/such/file")));
    }

    /** The photo picker takes only non-empty files with an allowed suffix, in any case. */
    @Test
    public void pickedFilesNeedContentAndAnAllowedSuffix() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        String[] images = {".png", ".jpg"};
        // The upper-case .JPG still matches .jpg, so the suffix check ignores case.
        assertTrue(AdTracker.checkFileValid(context, write("p.JPG", "x").getPath(), false, images));
        assertFalse(AdTracker.checkFileValid(context, write("p.txt", "x").getPath(), false, images));
        // The suffix is right but the file has zero bytes, so it fails on content.
        assertFalse(AdTracker.checkFileValid(context, write("e.png", "").getPath(), false, images));
        assertFalse(AdTracker.checkPhotoFile(context, "/no/such/p.png", false));
    }

    /** The app pins one supported language: same country, else same language, else the first. */
    @Test
    public void localeChoiceAndItsReturnAfterAConfigurationChange() {
        Context context = RuntimeEnvironment.getApplication();
        Locale before = Locale.getDefault();
        try {
            LocaleUtils.setSupportedLocales(new LocaleUtils.Config(new Locale[]{
                    LocaleUtils.LOCALE_PRIMARY, LocaleUtils.LOCALE_SECONDARY, LocaleUtils.LOCALE_TERTIARY}));
            // Each requested locale below lands on a different supported entry. France matches
            // none, so it falls back to the first entry, and so does a call that does not follow
            // the system.
            LocaleUtils.applyLocale(context, Locale.TAIWAN, true);
            assertEquals(LocaleUtils.LOCALE_SECONDARY, LocaleUtils.getLocale(context));
            LocaleUtils.applyLocale(context, new Locale("zh", "HK"), true);
            assertEquals(LocaleUtils.LOCALE_PRIMARY, LocaleUtils.getLocale(context));
            LocaleUtils.applyLocale(context, Locale.UK, true);
            assertEquals(LocaleUtils.LOCALE_TERTIARY, LocaleUtils.getLocale(context));
            LocaleUtils.applyLocale(context, null, false); // not following the system
            assertEquals(LocaleUtils.LOCALE_PRIMARY, LocaleUtils.getLocale(context));
            LocaleUtils.applyLocale(context, Locale.FRANCE, true);
            assertEquals(LocaleUtils.LOCALE_PRIMARY, LocaleUtils.getLocale(context));

            LocaleUtils.applyLocale(context, Locale.UK, true);
            Configuration system = new Configuration(context.getResources().getConfiguration());
            system.locale = Locale.GERMANY;
            // The configuration now carries Germany, yet the earlier choice stays, so applying a
            // configuration keeps the stored locale rather than matching again.
            LocaleUtils.applyLocale(context, system);
            assertEquals(LocaleUtils.LOCALE_TERTIARY, LocaleUtils.getLocale(context));
        } finally {
            LocaleUtils.current = null;
            Locale.setDefault(before);
        }
    }
}
