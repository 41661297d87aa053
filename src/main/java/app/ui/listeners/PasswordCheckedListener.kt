package app.ui.listeners

import android.widget.CompoundButton

/**
 * Hands the switch's new state to [onChanged].
 */
class PasswordCheckedListener(private val onChanged: (Boolean) -> Unit) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * Also runs when the checked state is set from code, not only on taps.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        onChanged(isChecked)
    }
}
