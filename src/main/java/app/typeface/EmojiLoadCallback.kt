/*
 * EmojiCompat callback. On success it sets the observed state to true and fixes loadedState at
 * true; on failure it leaves that state unchanged and points loadedState at EmojiFallback.state.
 */
package app.typeface

import androidx.emoji2.text.EmojiCompat

import runtime.MutableState

class EmojiLoadCallback(
    state: MutableState<Boolean>,
    val emojiLoadState: EmojiLoadState
) : EmojiCompat.InitCallback() {
    val state: MutableState<Boolean> = state

    override fun onFailed(throwable: Throwable?) {
        emojiLoadState.loadedState = EmojiFallback.state
    }

    override fun onInitialized() {
        state.value = true
        emojiLoadState.loadedState = FixedBooleanState(true)
    }

}
