package com.obvero.rpm.ui.setting_language

import androidx.lifecycle.ViewModel

import com.obvero.rpm.helper.units.Converter

/**
 * ViewModel for the Language selection Fragment.
 *           Manages the languages that can be selected (links languages with ISO codes)
 */
class LanguageViewModel: ViewModel() {

    companion object {
        /**
         * Shared by all instances because it lives in the companion; populated once when the class
         * is first loaded.
         */
        private val lstConverters = ArrayList<Converter>()
        // Populate supported languages
        init {
            // Each entry pairs an ISO 639-1 code with the name written in that language and a
            // short label, e.g. "es" with "Español" and "ES".
            lstConverters.add(Converter(3,
                "en", "English", "EN"))
            lstConverters.add(Converter(3,
                "vi", "Ti\u1ebfng Vi\u1ec7t", "VI"))
            lstConverters.add(Converter(3,
                "es", "Espa\u00f1ol", "ES"))
            lstConverters.add(Converter(3,
                "zh", "\u4e2d\u6587", "CN"))
            lstConverters.add(Converter(3,
                "ko", "\ud55c\uad6d\uc5b4", "KO"))
            lstConverters.add(Converter(3,
                "ja", "\u65e5\u672c\u8a9e", "JP"))
            lstConverters.add(Converter(3,
                "ru", "P\u0443\u0441\u0441\u043a\u0438\u0439", "RU"))
            lstConverters.add(Converter(3,
                "fa", "\u0641\u0627\u0631\u0633\u06cc", "FA"))
        }

        /**
         * getLstConverters: lists the languages
         */
        fun getLstConverters(): MutableList<Converter> {
            // Returns the shared list itself, so callers that modify it change the languages for
            // every screen.
            return lstConverters
        }
    }

    /**
     * loadSupportedLanguages: Retrieves supported languages
     */
    fun loadSupportedLanguages(): MutableList<Converter> {
        // Returns the same shared list as getLstConverters, not a per-ViewModel copy.
        return lstConverters
    }

}
