package app.typeface

import androidx.emoji2.text.d_2

import com.google.android.gms.internal.measurement.g9_2

import runtime.State
import runtime.StatePolicy

class EmojiLoadState {
    @JvmField
    var loadedState: State<Boolean>? = null

    fun getLoadedState(): State<Boolean> {
        val emoji = d_2.a()
        // When b() equals 1, a fixed true state is returned and no callback is registered.
        return if (emoji.b() == 1){
            FixedBooleanState(true)
        }else{
            val state = g9_2.C(
                false,
                StatePolicy.DEFAULT
            )
            // The returned state starts false until the callback updates it.
            emoji.h(EmojiLoadCallback(state, this))
            state
        }
    }
}
