/*
 * Shares a file on click. Action 0 builds an ACTION_SEND intent, typed with the file's MIME type,
 * and opens a chooser. Any other action hands the file to Utils.shareFile.
 */
package function.jobs

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.FileProvider
import app.ads.Utils
import java.io.File

class FileShareClickListener(val file: File, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val share = Intent(Intent.ACTION_SEND)
                share.type = Utils.getMimeType(file)
                // From Android N on, the file is exposed through a FileProvider content URI with
                // the authority packageName plus ".provider", and the receiving app gets read
                // permission. Older releases get a plain file URI.
                val uri =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        v.context.run {
                            FileProvider.getUriForFile(
                                this, "$packageName.provider", file
                            )
                        }
                    } else {
                        Uri.fromFile(file)
                    }
                share.putExtra(Intent.EXTRA_STREAM, uri)
                // The chooser is given an empty title.
                v.context.startActivity(Intent.createChooser(share, ""))
            }

            else -> {
                Utils.shareFile(v.context, file)
            }
        }

    }

}
