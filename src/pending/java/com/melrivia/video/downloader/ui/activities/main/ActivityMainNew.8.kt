package com.melrivia.video.downloader.ui.activities.main

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ads.Ads
import com.melrivia.video.downloader.ui.activities.main.NativeAdCallback
import app.ads.Utils
import base.BaseActivity
import com.melrivia.video.downloader.R
import databinding.ItemTabBinding
import app.webview.BrowserTab

class ActivityMainNew : BaseActivity() {


    val fileItems: ArrayList<BrowserTab> = ArrayList()


    var currentTab: Int =0

    inner class TabAdapter(
        private val defaultPreview: Bitmap,
        private val onTabClick: (index: Int) -> Unit,
        private val onTabAction: (adapter: TabAdapter, index: Int) -> Unit
    ) : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {
        // one extra item after the tabs holds the native ad
        override fun getItemCount() = fileItems.size+1

        inner class TabViewHolder(val binding: ItemTabBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            return TabViewHolder(ItemTabBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            with(holder) {
                // The slot just past the last tab is the ad row. With no tabs, position 0 is that
                // slot, so the list shows only the ad.
                if(position==fileItems.size){
                    Ads.showNativeForPlacement(this@ActivityMainNew,this.binding.flAdsContainer,autoReload = true,adPlacementId = "tabs",loadOnlyIfChecked = true, callback = object: NativeAdCallback{
                        override fun onNoNativeAdLoaded(status: String?) {
                            binding.flAdsContainer.isVisible=false
                        }
                    })
                    // Holders are recycled, so the ad row clears the tab background and hides
                    // llHead itself. The tab branch never makes llHead visible again.
                    binding.root.setBackgroundResource(0)
                    binding.llHead.isVisible=false
                    return@with
                }
                // Only the tab at currentTab gets the selected background; every other position
                // gets the unselected one.
                binding.root.setBackgroundResource(if (position == currentTab) R.drawable.bcg_tab_selected else R.drawable.bcg_tab_unselected)
                binding.ivClose.setOnClickListener {
                    // The index is captured at bind time, so it is stale if the list changes
                    // without a rebind.
                    onTabAction.invoke(this@TabAdapter, position)
                }
                // The title falls back to the url, then to an empty string when both are null.
                binding.tvTitle.text = fileItems[position].title ?: fileItems[position].url ?: ""
                // A live preview is drawn only for a visible web tab; other tabs show the shared
                // defaultPreview.
                binding.ivPreview.setImageBitmap(if (fileItems[position].visibleWeb) Utils.viewToBitmap(fileItems[position] as View) else defaultPreview)
                binding.root.setOnClickListener {
                    onTabClick.invoke(position)
                }
            }
        }
    }
}
