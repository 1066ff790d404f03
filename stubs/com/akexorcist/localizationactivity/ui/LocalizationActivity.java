// Stand-in for LocalizationActivity (com.akexorcist.localizationactivity, library not served): an
// AppCompatActivity shown in the chosen language (LanguageSetting). setLanguage stores a new language, calls
// onBeforeLocaleChanged, applies it to the application's resources and recreates the activity; an activity that
// comes back to the front after the language changed elsewhere recreates itself.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LanguageSetting;

import java.util.Locale;

public abstract class LocalizationActivity extends AppCompatActivity {

    private Locale shownLanguage;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageSetting.wrap(newBase, LanguageSetting.getLanguageOrDefault(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shownLanguage = getCurrentLanguage();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!getCurrentLanguage().equals(shownLanguage)) {
            recreate();
        }
    }

    public Locale getCurrentLanguage() {
        return LanguageSetting.getLanguageOrDefault(this);
    }

    /** language: an IETF tag such as "en" or "zh-TW" ("zh_TW" also works). */
    public void setLanguage(String language) {
        Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
        if (locale.equals(getCurrentLanguage())) {
            return;
        }
        LanguageSetting.setLanguage(this, locale);
        onBeforeLocaleChanged();
        Locale.setDefault(locale);
        LanguageSetting.applyTo(getApplicationContext().getResources(), locale);
        recreate();
    }

    /** Called after the new language is stored, before the activity is recreated in it. */
    public void onBeforeLocaleChanged() {
    }
}
