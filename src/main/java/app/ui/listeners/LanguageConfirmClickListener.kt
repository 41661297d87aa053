package app.ui.listeners

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.LocaleItem
import app.ui.language.LanguageFragment
import kotlinx.coroutines.launch

/**
 * The language screen's confirm button (mode 3): hands the selected language to the host's
 * SplashViewModel, whose collector saves it and opens the next screen.
 */
class LanguageConfirmClickListener(
    private val fragment: Fragment,
    private val languages: List<LocaleItem>,
    private val adapter: LanguageFragment.LanguageAdapter,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // selectedPosition must index languages; an out-of-range value throws here, before
        // anything is sent.
        val item = languages[adapter.selectedPosition]
        // Scoped to the activity, so the splash gets the same view model instance as this
        // fragment.
        val viewModel = ViewModelProvider(fragment.requireActivity())[SplashViewModel::class.java]
        // Runs in the fragment's scope, so leaving the fragment cancels a send that has not
        // finished.
        fragment.lifecycleScope.launch { sendNewLang(viewModel, item) }
    }
}
