/*
 * Once the bottom sheet dialog is shown, makes the background of its Material sheet container
 * transparent. Nothing happens if that view is missing.
 */
package app.ads

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.R

class BottomSheetShowListener(val bottomSheet: BottomSheetDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        bottomSheet.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
    }
}
