package app.typeface

import androidx.emoji2.text.EmojiCompat

import runtime.State
import runtime.StatePolicy
import runtime.mutableStateOf

class EmojiLoadState {
    @JvmField
    var loadedState: State<Boolean>? = null

    fun getLoadedState(): State<Boolean> {
        val emoji = EmojiCompat.get()
        // When the load state is LOAD_STATE_SUCCEEDED (1), a fixed true state is returned and no
        // callback is registered.
        return if (emoji.loadState == 1){
            FixedBooleanState(true)
        }else{
            val state = mutableStateOf(
                false,
                StatePolicy.DEFAULT
            )
            // The returned state starts false until the callback updates it.
            emoji.registerInitCallback(EmojiLoadCallback(state, this))
            state
        }
    }
}
