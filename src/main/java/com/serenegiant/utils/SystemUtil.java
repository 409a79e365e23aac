/*
 * Switches the app language by storing the choice and applying the matching locale to the given
 * context's resources. It also reports the device brand.
 */
package com.serenegiant.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class SystemUtil {
    /**
     * Parallel to LOCALES: index 0, 1 or 2 selects the stored string and the locale together, so
     * language must be one of those values.
     */
    private static final String[] LANGUAGE_STR = {"zh", "us", "els"};
    private static final Locale[] LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH, new Locale("ru")};

    /** Stores the language (0 zh, 1 en, 2 ru) as the language screen does and applies it. */
    public static void changeAppLanguage(int language, Context context) {
        SPUtil.putInt(context, "Language", language);
        SPUtil.putString(context, "LanguageStr", LANGUAGE_STR[language]);
        Configuration config = context.getResources().getConfiguration();
        // updateConfiguration changes this Resources object, so strings loaded from it afterwards
        // come from the new locale.
        config.setLocale(LOCALES[language]);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static String getMatchBrand() {
        return Build.BRAND;
    }
}
