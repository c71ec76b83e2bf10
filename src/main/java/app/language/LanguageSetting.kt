/*
 * Builds the locale code the app uses for a language. Only Hindi and Bengali keep the country
 * part. The match is on the language alone, so any country paired with those languages is
 * appended. Example: Locale("bn", "BD") gives "bn_BD", while Locale("fr", "FR") gives "fr".
 */
package app.language

import java.util.Locale

/** Languages whose locale code keeps its country part. */
enum class LanguageSetting(val locale: Locale) {
    HINDI(Locale("hi", "IN")),
    BN(Locale("bn", "BD"));

    companion object {
        /** The locale the app is shown in. */
        @JvmStatic
        val current: Locale
            get() = Locale.getDefault()

        /** "hi_IN" and "bn_BD" style codes for Hindi and Bengali, the language alone otherwise. */
        @JvmStatic
        fun localeCode(locale: Locale): String =
            if (locale.language == HINDI.locale.language || locale.language == BN.locale.language)
                "${locale.language}_${locale.country}" else locale.language
    }
}
