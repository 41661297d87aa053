/*
 * Publishes the chosen locale item into the splash view model's languageState.
 */
package app.ui.listeners

import app.ads.LocaleItem

suspend fun sendNewLang(viewModel: SplashViewModel, languageItem: LocaleItem) {
    viewModel.languageState.value = languageItem
}
