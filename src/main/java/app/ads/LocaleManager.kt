/*
 * Keeps the user's chosen UI language in shared preferences, resolves it against a fixed list of
 * supported languages, and applies it by wrapping a Context in a locale override. getSavedLanguage
 * feeds applySavedLocale. saveLanguage only stores the code, so a new choice takes effect on the
 * next applySavedLocale call. LanguageAdapter shows the list with a radio mark on the selected
 * entry.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.ItemLanguageBinding
import java.util.Locale

object LocaleManager {
    fun applySavedLocale(context: Context): Context {
        val savedLanguage = getSavedLanguage(context)
        // Only a language code is used, with no country, so regional variants are not
        // distinguished.
        val locale = Locale(savedLanguage.langCode)

        // Update default locale
        Locale.setDefault(locale)

        // Update context locale
        val config = Configuration()
        config.setLocale(locale)
        config.setLayoutDirection(locale)


        // The override carries only locale and layout direction; callers must use the returned
        // Context, because the passed one keeps its old configuration.
        return context.createConfigurationContext(config)
    }


    fun getSavedLanguage(context: Context): LocaleItem {
        val sharedPref: SharedPreferences =
            context.getSharedPreferences("prefs_locale", Context.MODE_PRIVATE)
        val savedLangCode = sharedPref.getString("locale", "")

        return if (!savedLangCode.isNullOrEmpty()) {
            // A stored code missing from languages falls back to the first entry, English.
            languages.find { it.langCode == savedLangCode } ?: languages[0]
        } else {
            // With nothing stored, the system's primary locale decides; API 24+ reads the first
            // entry of the locale list.
            val systemLangCode = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Resources.getSystem().configuration.locales.get(0)
            else
                Resources.getSystem().configuration.locale).language

            // E.g. a system locale fr_CA yields fr and Français; ko matches nothing and yields
            // English.
            languages.find { it.langCode == systemLangCode } ?: languages[0]
        }
    }

    fun saveLanguage(context: ActivityHost, langCode: String) {
        val sharedPref: SharedPreferences =
            context.getSharedPreferences("prefs_locale", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString("locale", langCode)
        // apply writes to disk asynchronously, while later reads from the same preferences see the
        // new value at once.
        editor.apply()
    }

    class LanguageAdapter(
        private val recyclerView: RecyclerView,
        private var selectedLocale: LocaleItem,
        private val onLocaleSelected: (LocaleItem) -> Unit
    ) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {


        override fun getItemCount(): Int {
            return languages.size
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            val language = languages[position]
            val binding = holder.binding
            binding.tvTitle.text =
                language.langTitle.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
            binding.ivRadio.setImageResource(
                if (selectedLocale.langCode == language.langCode)
                    R.drawable.ic_radio_checked
                else R.drawable.ic_radio_unchecked
            )
            binding.root.setOnClickListener {
                selectedLocale = language
                onLocaleSelected(language)
                // Every row is rebound so the previously checked radio clears, since the old
                // selection's position is not tracked.
                notifyItemRangeChanged(0, languages.size)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemLanguageBinding.inflate(inflater, parent, false)
            return LanguageViewHolder(binding)
        }


        inner class LanguageViewHolder(val binding: ItemLanguageBinding) :
            RecyclerView.ViewHolder(binding.root)
    }


    /**
     * Order matters: index 0 is the fallback in getSavedLanguage, and adapter positions map
     * directly to these indices.
     */
    val languages: List<LocaleItem> = listOf(
        LocaleItem("English", "en"),
        LocaleItem("Español", "es"),
        LocaleItem("Português", "pt"),
        LocaleItem("Français", "fr"),
        LocaleItem("Italiano", "it"),
        LocaleItem("Deutsch", "de"),
        LocaleItem("हिन्दी", "hi"),
        LocaleItem("Bahasa Indonesia", "id"),
        LocaleItem("Bahasa Melayu", "ms"),
        LocaleItem("中文", "zh"),
        LocaleItem("Čeština", "cs"),
        LocaleItem("Tiếng Việt", "vi"),
        LocaleItem("ภาษาไทย", "th"),
        LocaleItem("日本語", "ja"),
        LocaleItem("Wikang Tagalog", "tl"),
        LocaleItem("Nederlands", "nl"),
        LocaleItem("Türkçe", "tr"),
    )
}
