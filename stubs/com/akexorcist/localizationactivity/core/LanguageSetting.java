// Stand-in for LocalizationActivity's LanguageSetting (com.akexorcist.localizationactivity, library not served):
// keeps the chosen language in SharedPreferences ("localization", key "language", an IETF tag) and makes
// contexts that use it.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.akexorcist.localizationactivity.ui.LocalizationApplication;

import java.util.Locale;

public final class LanguageSetting {

    private static final String KEY = "language";

    private LanguageSetting() {
    }

    /** The chosen language, or null when none was chosen yet. */
    public static Locale getLanguage(Context context) {
        String tag = prefs(context).getString(KEY, null);
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    public static void setLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY, locale.toLanguageTag()).apply();
    }

    /** The chosen language, else the application's default language, else the system's. */
    public static Locale getLanguageOrDefault(Context context) {
        Locale chosen = getLanguage(context);
        if (chosen != null) {
            return chosen;
        }
        Context app = context.getApplicationContext();
        return app instanceof LocalizationApplication
                ? ((LocalizationApplication) app).getDefaultLanguage(context) : Locale.getDefault();
    }

    /** A context over base whose resources use the locale; the locale also becomes the JVM default. */
    public static Context wrap(Context base, Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /** Switches existing resources (such as the application's) to the locale. */
    @SuppressWarnings("deprecation")
    public static void applyTo(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("localization", Context.MODE_PRIVATE);
    }
}
