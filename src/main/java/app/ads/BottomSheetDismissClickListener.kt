/*
 * Cancels the bottom sheet on any click; both branches of which act the same, so its value does
 * not change the result.
 */
package app.ads

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class BottomSheetDismissClickListener(private val sheet: BottomSheetDialog, private val which :Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(which) {
            0 -> sheet.cancel()
            else -> sheet.cancel()
        }
    }
}
