/*
 * Pairs a language title with its code; toString prints them with a "Locale(" prefix.
 */
package app.ads

data class LocaleItem(val langTitle: String, val langCode: String) {
    override fun toString(): String = "Locale(langTitle=$langTitle, langCode=$langCode)"
}
