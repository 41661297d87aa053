/*
 * When the bottom sheet is shown, finds its design_bottom_sheet container and sets that background
 * to transparent; if the view is not found, nothing changes.
 */
package app.ads

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.R

class ClearSheetBackgroundShowListener(private val bottomSheet: BottomSheetDialog) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {

                val bottomSheetView = bottomSheet
                    .findViewById<View>(R.id.design_bottom_sheet)

                bottomSheetView?.setBackgroundResource(android.R.color.transparent)

    }
    }
