/*
 * Routes a click to one of two actions, picked by a mode set at construction, and keeps its inputs
 * in untyped fields that onClick casts back. Modes 0 and 1 pass two string holders and the
 * activity to ActivityMainNew.onPinKeyPressed with key "2" or "0". Any other mode opens a file
 * through its list adapter and then marks it watched in the background.
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import com.melrivia.video.downloader.ui.activities.function.MarkWatchedCoroutine
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ActionClickListener : View.OnClickListener {
    /**
     * Fixes mode at 2, so onClick takes the else branch and casts the fields back to adapter, file
     * and holder.
     */
    constructor(first: ActivityFunction.FileListAdapter, file: File, second: ActivityFunction.FileListAdapter.FileViewHolder) {
        mode = 2
        this.first = first
        this.file = file
        this.second = second
    }


    override fun onClick(view: View) {
        // The mode must match what the fields hold; a mismatch shows up here as a
        // ClassCastException, not at construction.
        when (mode) {
            0 -> {
                val currentPin = first as Ref.ObjectRef<String>
                val activity = second as ActivityMainNew
                val currentPinForCheck = file as Ref.ObjectRef<String>
                ActivityMainNew.onPinKeyPressed(currentPin, activity, currentPinForCheck, "2")
            }

            1 -> {
                val currentPin = first as Ref.ObjectRef<String>
                val activity = second as ActivityMainNew
                val currentPinForCheck = file as Ref.ObjectRef<String>
                ActivityMainNew.onPinKeyPressed(currentPin, activity, currentPinForCheck, "0")
            }

            else -> {
                val adapter = first as ActivityFunction.FileListAdapter
                val file = file as File
                val holder = second as ActivityFunction.FileListAdapter.FileViewHolder

                // The file click runs first on the calling thread, then MarkWatchedCoroutine is
                // launched from adapter.lifecycleOwner on Dispatchers.IO.
                adapter.onFileClick(file)
                adapter.lifecycleOwner.launch(Dispatchers.IO, block = MarkWatchedCoroutine(holder, file))
            }
        }
    }


    /**
     * The caller supplies the mode: 0 sends "2" and 1 sends "0", while any other value reaches the
     * file branch and fails its casts.
     */
    constructor(first: Ref.ObjectRef<String>, second: ActivityMainNew, file: Ref.ObjectRef<String>, mode: Int) {
        this.mode = mode
        this.first = first
        this.second = second
        this.file = file
    }

    val mode: Int

    val first: Any

    val second: Any

    /**
     * Typed Serializable so it can hold either a File or a Ref.ObjectRef.
     */
    val file: Serializable

}
