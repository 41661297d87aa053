/*
 * On show, sets the background of the Material bottom sheet's container view to transparent; both
 * branches of which do the same thing.
 */
package app.ads

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class TransparentSheetShowListener(private val sheet: BottomSheetDialog, private val which :Int) :DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        when(which) {
            0 -> {
                val shadowBg = sheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                // The safe call skips the change when the sheet has no such view.
                shadowBg
                    ?.setBackgroundResource(android.R.color.transparent)
            }
            else -> {
                val shadowBg = sheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                shadowBg
                    ?.setBackgroundResource(android.R.color.transparent)
            }
        }
    }

}
