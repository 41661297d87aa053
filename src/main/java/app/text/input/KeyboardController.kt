package app.text.input

import android.view.inputmethod.InputMethodManager

/**
 * Both methods throw on every call, whatever manager is passed.
 */
class KeyboardController {

    fun showSoftInput(imm: InputMethodManager) {
        throw NullPointerException()
    }

    fun hideSoftInput(imm: InputMethodManager) {
        throw NullPointerException()
    }
}
