package app.dialogs

/**
 * Told when an interstitial's whole flow (shown and closed, or skipped) is over.
 */
interface InterstitialAdListener {
    fun onAdFlowComplete()
}
