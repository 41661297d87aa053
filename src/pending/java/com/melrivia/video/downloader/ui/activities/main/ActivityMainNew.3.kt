package com.melrivia.video.downloader.ui.activities.main

import Analytics
import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.melrivia.video.downloader.R
import databinding.ActivityMainBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.downloads.ui.Album
import app.ads.Utils
import java.io.File

class ActivityMainNew : BaseActivity() {

    private lateinit var binding: ActivityMainBinding

    private var isLoading = false
    private var isGridVisible = false
    val adapterItems = ArrayList<Album>()

    private val intentCallback by lazy { IntentCallback { finish() } }
    private val intentHandler by lazy { IntentHandler(this) { intentCallback.invoke() } }
    private val adManager by lazy { AdManager(this, intentHandler) }

    companion object {

        // Modes: 0 = quick access, 1 = files, 2 = private vault
        private fun updateScreenForMode(screenMode: Ref.IntRef, activity: ActivityMainNew) {
            with(activity) {
                when (screenMode.element) {
                    0 -> {
                        binding.containerAdviewBannerAdult.visibility = View.GONE
                        binding.content.tabQuick.setTypeface(null, Typeface.BOLD)
                        binding.content.lineQuick.visibility = View.VISIBLE
                        binding.content.tabFiles.setTypeface(null, Typeface.NORMAL)
                        binding.content.lineFiles.visibility = View.INVISIBLE
                        binding.content.tabPrivate.setTypeface(null, Typeface.NORMAL)
                        binding.content.linePrivate.visibility = View.INVISIBLE

                        binding.content.mainButtons.visibility = View.VISIBLE
                        binding.content.containerFiles.visibility = View.GONE
                        binding.content.insidePrivate.visibility = View.GONE
                        binding.content.privateVaultHeader.visibility = View.VISIBLE

                        refreshGrid()
                    }

                    1 -> {
                        binding.containerAdviewBannerAdult.visibility = View.GONE
                        binding.content.tabQuick.setTypeface(null, Typeface.NORMAL)
                        binding.content.lineQuick.visibility = View.INVISIBLE
                        binding.content.tabFiles.setTypeface(null, Typeface.BOLD)
                        binding.content.lineFiles.visibility = View.VISIBLE
                        binding.content.tabPrivate.setTypeface(null, Typeface.NORMAL)
                        binding.content.linePrivate.visibility = View.INVISIBLE

                        binding.content.mainButtons.visibility = View.GONE
                        binding.content.containerFiles.visibility = View.VISIBLE
                        binding.content.insideFiles.visibility = View.VISIBLE
                        binding.content.quickAccess.visibility = View.GONE
                        binding.content.filesDetail.visibility = View.GONE
                        binding.content.insidePrivate.visibility = View.GONE
                        binding.content.privateVaultHeader.visibility = View.VISIBLE

                        lifecycleScope.launch(Dispatchers.IO) {

                            // Walks the tree collecting video files, skipping folders that hold a .nomedia file
                            fun collectVideoFiles(file: File, videoFiles: MutableList<File>) {
                                if (file.isFile) {
                                    val mimeType = Utils.instance.getMimeType(file)
                                    if (mimeType != null && mimeType.contains("video", true)) {
                                        videoFiles.add(file)
                                        return
                                    }
                                }
                                if (file.isDirectory) {
                                    val children = file.listFiles()
                                    if (children != null) {
                                        var hasNoMedia = false
                                        for (child in children) {
                                            if (child.name.endsWith(".nomedia")) {
                                                hasNoMedia = true
                                            }
                                        }
                                        if (hasNoMedia) {
                                            return
                                        }
                                    }
                                    file.listFiles()?.forEach { collectVideoFiles(it, videoFiles) }
                                }
                            }

                            if (adapterItems.isEmpty() || isGridVisible) {
                                isGridVisible = false
                                val videoFiles = mutableListOf<File>()
                                val path = Utils.instance.getStoragePath(activity)

                                path?.let { collectVideoFiles(File(it), videoFiles) }

                                val extDirs = getExternalFilesDirs(null)
                                val extRoot = if (extDirs.size >= 2 && extDirs[1] != null) {
                                    Utils.instance.normalizeStoragePath(activity, extDirs[1])
                                } else {
                                    null
                                }

                                extRoot?.let { collectVideoFiles(File(it), videoFiles) }

                                val albums = mutableListOf<Album>()

                                for (file in videoFiles) {
                                    val folderPath = file.parentFile?.name.orEmpty()
                                    val album = albums.find { it.title == folderPath }
                                    if (album != null) {
                                        album.files.add(file)
                                    } else {
                                        albums.add(Album(folderPath, arrayListOf(file)))
                                    }
                                }

                                adapterItems.apply {
                                    clear()
                                    addAll(albums)
                                }

                            }

                            withContext(Dispatchers.Main) {
                                publishVideoFiles(activity)
                            }

                        }
                    }

                    2 -> {
                        binding.containerAdviewBannerAdult.visibility = View.GONE
                        binding.content.tabQuick.setTypeface(null, Typeface.NORMAL)
                        binding.content.lineQuick.visibility = View.INVISIBLE
                        binding.content.tabFiles.setTypeface(null, Typeface.NORMAL)
                        binding.content.lineFiles.visibility = View.INVISIBLE
                        binding.content.tabPrivate.setTypeface(null, Typeface.BOLD)
                        binding.content.linePrivate.visibility = View.VISIBLE

                        binding.content.mainButtons.visibility = View.GONE
                        binding.content.containerFiles.visibility = View.GONE
                        binding.content.insidePrivate.visibility = View.VISIBLE
                        binding.content.pinLayout.visibility = View.VISIBLE
                        binding.content.privateVaultContent.visibility = View.GONE
                        binding.content.privateVaultFiles.visibility = View.GONE
                        binding.content.privateVaultHeader.visibility = View.GONE

                        binding.content.tvPrivateVaultInfo.text = if (getSharedPreferences(
                                "prefs",
                                Context.MODE_PRIVATE
                            ).getString("pinCodePrivateVault", "")!!.isEmpty()
                        ) {
                            getString(R.string.pin_code_set_1)

                        } else {
                            getString(R.string.enter_pin_code)
                        }

                        val pinInput = Ref.ObjectRef<String>()
                        pinInput.element = ""
                        val firstPin = Ref.ObjectRef<String>()
                        firstPin.element = ""

                        binding.content.btn1.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "1") }
                        binding.content.btn2.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "2") }
                        binding.content.btn3.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "3") }
                        binding.content.btn4.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "4") }
                        binding.content.btn5.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "5") }
                        binding.content.btn6.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "6") }
                        binding.content.btn7.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "7") }
                        binding.content.btn8.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "8") }
                        binding.content.btn9.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "9") }
                        binding.content.btn0.setOnClickListener { onPinKeyPressed(pinInput, activity, firstPin, "0") }
                        binding.content.btnErase.setOnClickListener { resetPin(activity, pinInput) }

                        updatePinIndicators(activity, pinInput)
                    }
                }
            }

        }

        private fun onPinKeyPressed(
            pinInput: Ref.ObjectRef<String>,
            activity: ActivityMainNew,
            firstPin: Ref.ObjectRef<String>,
            key: String
        ) {
            if (pinInput.element.length < 4) {
                pinInput.element += key
            }

            if (pinInput.element.length == 4) {

                if (activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString(
                        "pinCodePrivateVault",
                        ""
                    )!!.isNotEmpty()
                ) {
                    if (pinInput.element == activity.getSharedPreferences(
                            "prefs",
                            Context.MODE_PRIVATE
                        ).getString("pinCodePrivateVault", "")!!
                    ) {
                        openPrivateVault(activity)
                    } else {
                        resetPin(activity, pinInput)
                    }
                } else {
                    if (firstPin.element.isEmpty()) {
                        firstPin.element = pinInput.element
                        activity.binding.content.tvPrivateVaultInfo.text =
                            activity.getString(R.string.pin_code_set_2)
                        pinInput.element = ""
                    } else if (pinInput.element == firstPin.element) {
                        Analytics.logEvent(
                            "Private Vault Screen",
                            "Pass_Set_Ok",
                            "Main"
                        )
                        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putString("pinCodePrivateVault", pinInput.element)
                            .apply()
                        openPrivateVault(activity)
                    } else {
                        resetPin(activity, pinInput)
                    }
                }
            }

            updatePinIndicators(activity, pinInput)
        }

        private fun updatePinIndicators(activity: ActivityMainNew, pinInput: Ref.ObjectRef<String>) {
            when (pinInput.element.length) {
                0 -> {
                    activity.binding.content.ivDot1.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot2.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot3.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot4.setBackgroundResource(R.drawable.dot_unselected)
                }

                1 -> {
                    activity.binding.content.ivDot1.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot2.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot3.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot4.setBackgroundResource(R.drawable.dot_unselected)
                }

                2 -> {
                    activity.binding.content.ivDot1.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot2.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot3.setBackgroundResource(R.drawable.dot_unselected)
                    activity.binding.content.ivDot4.setBackgroundResource(R.drawable.dot_unselected)
                }

                3 -> {
                    activity.binding.content.ivDot1.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot2.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot3.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot4.setBackgroundResource(R.drawable.dot_unselected)
                }

                4 -> {
                    activity.binding.content.ivDot1.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot2.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot3.setBackgroundResource(R.drawable.dot_selected)
                    activity.binding.content.ivDot4.setBackgroundResource(R.drawable.dot_selected)
                }
            }
        }

    }

}
