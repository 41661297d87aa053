/*
 * Click handler for a bottom sheet. Mode 0 reports a start-popup analytics event and dismisses the
 * dialog; any other mode cancels it instead.
 */
package app.downloads.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.appmetrica.analytics.AppMetrica

class StartPopupClickListener(private val mBottomSheetDialog: BottomSheetDialog, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val map = HashMap<String, Any>()
                map["New Flow Video"] = "StartPopUp_Btn"
                AppMetrica.reportEvent("Main", map)

                mBottomSheetDialog.dismiss()
                return
            }

            else -> {
                // cancel() also triggers the dialog's cancel listener, unlike dismiss() above.
                mBottomSheetDialog.cancel()
                return
            }
        }
    }
}
