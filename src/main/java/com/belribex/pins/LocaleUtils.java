package com.belribex.pins;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Pins the app to one of its supported languages and keeps it across configuration changes.
 */
public class LocaleUtils {
    public static final Locale LOCALE_PRIMARY = Locale.SIMPLIFIED_CHINESE;
    public static final Locale LOCALE_SECONDARY = Locale.TRADITIONAL_CHINESE;
    public static final Locale LOCALE_TERTIARY = Locale.ENGLISH;

    /** The supported locales; the first is the default. */
    public static class Config {
        public final Locale[] locales;

        public Config(Locale[] locales) {
            this.locales = locales;
        }
    }

    public static Config config = new Config(new Locale[]{LOCALE_PRIMARY});
    /** The locale the app is pinned to, null until applyLocale picks one. */
    public static Locale current;

    public static void setSupportedLocales(Config supported) {
        config = supported;
    }

    /**
     * Pins the requested locale, or with none the system's when followSystem is set, each matched
     * to a supported one; without either, the first supported locale.
     */
    public static void applyLocale(Context context, Locale requested, boolean followSystem) {
        if (requested == null && followSystem) {
            requested = Resources.getSystem().getConfiguration().locale;
        }
        current = match(requested);
        update(context, context.getResources().getConfiguration());
    }

    /** A configuration change brings back the system locale: put the pinned one back. */
    public static void applyLocale(Context context, Configuration newConfig) {
        if (current != null) {
            update(context, newConfig);
        }
    }

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /** The same language and country, else the first with the same language, else the default. */
    public static Locale match(Locale wanted) {
        if (wanted != null) {
            for (Locale locale : config.locales) {
                if (locale.equals(wanted)) {
                    return locale;
                }
            }
            for (Locale locale : config.locales) {
                if (locale.getLanguage().equals(wanted.getLanguage())) {
                    return locale;
                }
            }
        }
        return config.locales[0];
    }

    @SuppressWarnings("deprecation")
    public static void update(Context context, Configuration base) {
        Locale.setDefault(current);
        Configuration configuration = new Configuration(base);
        configuration.locale = current;
        Resources resources = context.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
