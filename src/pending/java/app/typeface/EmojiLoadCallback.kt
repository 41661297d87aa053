package app.typeface

import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.emoji2.text.d_2

import runtime.MutableState

class EmojiLoadCallback(
    state: ParcelableSnapshotMutableState<Boolean>,
    val emojiLoadState: EmojiLoadState
) : d_2.f_2() {
    val state: MutableState<Boolean> = state

    /**
     * Swaps loadedState to EmojiFallback.state and leaves state untouched.
     */
    override fun a() {
        emojiLoadState.loadedState = EmojiFallback.state
    }

    /**
     * Sets state true and pins loadedState to a fixed true value.
     */
    override fun b() {
        state.value = true
        emojiLoadState.loadedState = FixedBooleanState(true)
    }

}
