// Stand-in for LocalizationActivity's LocalizationApplication (com.akexorcist.localizationactivity, library not
// served): the application context uses the chosen language, or getDefaultLanguage when none was chosen.
package com.akexorcist.localizationactivity.ui;

import android.app.Application;
import android.content.Context;

import com.akexorcist.localizationactivity.core.LanguageSetting;

import java.util.Locale;

public abstract class LocalizationApplication extends Application {

    /** The language used until the user chooses one. */
    public abstract Locale getDefaultLanguage(Context context);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageSetting.wrap(base, language(base)));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A host may reset the resources' configuration between attach and create (Robolectric does).
        LanguageSetting.applyTo(getResources(), language(this));
    }

    private Locale language(Context context) {
        Locale chosen = LanguageSetting.getLanguage(context);
        return chosen != null ? chosen : getDefaultLanguage(context);
    }
}
