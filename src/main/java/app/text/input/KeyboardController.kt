package app.text.input

import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Both methods throw on every call, whatever manager is passed.
 */
class KeyboardController {

    /** The field the soft keyboard is shown for. */
    var view: View? = null

    fun showSoftInput(imm: InputMethodManager) {
        throw NullPointerException()
    }

    fun hideSoftInput(imm: InputMethodManager) {
        throw NullPointerException()
    }
}
