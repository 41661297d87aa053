/*
 * Cancels the given dialog when clicked; both branches of the number check call cancel, so every
 * number behaves the same.
 */
package app.ads

import android.view.View
import androidx.appcompat.app.AlertDialog

class AlertDialogCancelClickListener(
   private val dialog: AlertDialog, private val number: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
       when (number){
           0->{
               dialog.cancel()
           }
           else->{
               dialog.cancel()
           }
       }
       }
    }
