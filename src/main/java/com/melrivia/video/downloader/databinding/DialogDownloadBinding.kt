/*
 * Holds typed references to the download sheet's views, from the thumbnail and file name through
 * two progress bars and two lists to the download button and ad container. inflate creates the
 * tree and hands it to bind, which resolves each view once. Callers keep the binding for as long
 * as the sheet's view lives.
 */
package com.melrivia.video.downloader.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrivia.video.downloader.R

/**
 * View binding for res/layout/dialog_download.xml: the download bottom sheet with its quality list.
 */
class DialogDownloadBinding(
    val root: LinearLayout,
    val ivThumbnail: ImageView,
    val tvTitle: TextView,
    val tvFileName: TextView,
    val ivRename: ImageView,
    val ivClose: ImageView,
    val pbQuality: ProgressBar,
    val progressLoading: ProgressBar,
    val textFileSize: TextView,
    val rvQuality: RecyclerView,
    val recyclerView: RecyclerView,
    val btnDownload: Button,
    val flAdsContainer: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogDownloadBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogDownloadBinding {
            // attachToRoot false keeps the returned view as the sheet's LinearLayout root, which
            // is the type bind expects.
            val view = inflater.inflate(R.layout.dialog_download, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * rv_quality and recycler_view are both RecyclerViews, and pb_quality and progress_loading
         * are both ProgressBars. Swapping either pair of lookups would still compile but bind the
         * wrong view to each property. Every !! throws NullPointerException when its id is absent.
         */
        @JvmStatic
        fun bind(view: View): DialogDownloadBinding = DialogDownloadBinding(
            view as LinearLayout,
            view.findViewById<ImageView>(R.id.iv_thumbnail)!!,
            view.findViewById<TextView>(R.id.tv_title)!!,
            view.findViewById<TextView>(R.id.tv_file_name)!!,
            view.findViewById<ImageView>(R.id.iv_rename)!!,
            view.findViewById<ImageView>(R.id.iv_close)!!,
            view.findViewById<ProgressBar>(R.id.pb_quality)!!,
            view.findViewById<ProgressBar>(R.id.progress_loading)!!,
            view.findViewById<TextView>(R.id.text_file_size)!!,
            view.findViewById<RecyclerView>(R.id.rv_quality)!!,
            view.findViewById<RecyclerView>(R.id.recycler_view)!!,
            view.findViewById<Button>(R.id.btn_download)!!,
            view.findViewById<FrameLayout>(R.id.fl_ads_container)!!,
        )
    }
}
