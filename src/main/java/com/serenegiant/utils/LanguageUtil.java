/*
 * Applies the user's language choice to the app's resources and keeps it in preferences through
 * SPUtil. The "Language" key stores an index (0 Chinese, 1 English, 2 Russian) and "LanguageStr"
 * stores a matching tag. Strings in another locale are looked up through a separate Resources
 * copy, so the app's own configuration stays as it is. getStrings maps the same index to a
 * language code. Loading the language also sets the StAX factory system properties.
 */
package com.serenegiant.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zalraNia.Xtherm.R;

import java.util.Locale;

public class LanguageUtil {
    public static final String TAG = "LanguageUtil";
    /**
     * Package whose resources getStringByLocale loads.
     */
    private final static String APPNAME = "com.zalraNia.Xtherm";
    public static final String ERROR_LABEL = "ERROR";
    private static final String DEFAULT_LANGUAGE = "en";
    private static final String DEFAULT_COUNTRY = "US";

    public static void initLanguage(Context context) {

        Configuration configuration = context.getResources().getConfiguration();//获取设置对象
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();//获取屏幕参数：
        // -1 means no language has been saved yet, which sends control to the system-locale
        // branch.
        int params = SPUtil.getInt(context, "Language", -1);


        if (params != -1) {
            // A saved index outside 0 to 2 matches no case, so nothing is stored or changed.
            switch (params) {
                case 0:
                    SPUtil.putInt(context, "Language", 0);
                    SPUtil.putString(context, "LanguageStr", "zh");
                    // updateConfiguration on the context's Resources changes which strings it
                    // returns from then on.
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE);
                    context.getResources().updateConfiguration(configuration, displayMetrics);
                    break;
                case 1:
                    SPUtil.putInt(context, "Language", 1);
                    // The stored tags "us" and "els" differ from the "en" and "ru" codes that
                    // getStrings returns for the same indexes.
                    SPUtil.putString(context, "LanguageStr", "us");
                    configuration.locale = Locale.ENGLISH;
                    configuration.setLayoutDirection(Locale.ENGLISH);
                    context.getResources().updateConfiguration(configuration, displayMetrics);
                    break;
                case 2:
                    SPUtil.putInt(context, "Language", 2);
                    SPUtil.putString(context, "LanguageStr", "els");
                    // 本语言设置为俄语
                    configuration.locale =
                            new Locale(context.getString(R.string.ru), context.getString(R.string.RU));
                    context.getResources().updateConfiguration(configuration, displayMetrics);
                    break;
            }

        } else {
            // The first-run branch only records the index that matches the system language and
            // leaves the configuration alone. For any other system language nothing is stored, so
            // this branch runs again on the next call.
            if (Locale.getDefault().getLanguage().equals(context.getString(R.string.zh))) {
                SPUtil.putInt(context, "Language", 0);
                SPUtil.putString(context, "LanguageStr", "zh");
            } else if (Locale.getDefault().getLanguage().equals(context.getString(R.string.en))) {
                SPUtil.putInt(context, "Language", 1);
                SPUtil.putString(context, "LanguageStr", "us");
            } else if (Locale.getDefault().getLanguage().equals(context.getString(R.string.ru))) {
                SPUtil.putInt(context, "Language", 2);
                SPUtil.putString(context, "LanguageStr", "els");
            }

        }
        // These properties apply process-wide and make later StAX factory lookups pick the Aalto
        // implementations, whichever language branch ran.
        System.setProperty("javax.xml.stream.XMLInputFactory",
                "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("javax.xml.stream.XMLOutputFactory",
                "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");


    }

    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Checks only the language code of the current resource configuration, so any Chinese
        // locale counts.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }


    //其他语种
    public static String getStringByLocale(Context context, int id, String language, String country) {
        // Returns ERROR_LABEL when the package can't be found, which makes resource null, or when
        // getString throws, for example for an unknown id.
        String target = ERROR_LABEL;
        PackageManager manager = context.getApplicationContext().getPackageManager();
        Locale locale = new Locale(language, country);
        Resources resource = getApplicationResource(manager, APPNAME, locale);
        try {
            target = resource == null ? ERROR_LABEL : resource.getString(id);
        } catch (Exception e) {
            target = ERROR_LABEL;
        }
        return target;
    }

    //英文
    public static String getStringToEnglish(Context context, int id) {
        return getStringByLocale(context, id, DEFAULT_LANGUAGE, DEFAULT_COUNTRY);

    }


    /**
     * The new Resources shares the app's assets and display metrics but has its own copy of the
     * configuration. Returns null if the package name is not found.
     */
    private static Resources getApplicationResource(PackageManager manager, String appPkgName, Locale locale) {
        Resources resource = null;
        try {
            // A copy, so the app's own Resources keep their language.
            Resources app = manager.getResourcesForApplication(appPkgName);
            resource = new Resources(app.getAssets(), app.getDisplayMetrics(), new Configuration(app.getConfiguration()));
            updateResource(resource, locale);
        } catch (PackageManager.NameNotFoundException ex) {

        }
        return resource;
    }

    private static void updateResource(Resources resource, Locale locale) {
        // Changes the configuration object of the copy made above, not the app's shared one.
        Configuration config = resource.getConfiguration();
        config.locale = locale;
        resource.updateConfiguration(config, null);
    }

    public static String getStrings(int index) {
        String language ;
        switch (index) {
            case 0:
                language = "zh";
                break;
            case 1:
                language = "en";
                break;
            case 2:
                language = "ru";
                break;
            default:
                // Any index other than 0, 1 or 2 gives the empty string.
                language = "";
        }
        return language;

    }
}
