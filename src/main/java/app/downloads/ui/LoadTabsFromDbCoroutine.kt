/*
 * Rebuilds the activity's tabs from the tabs table, then acts on the intent that started the
 * activity. The database read runs on the caller's dispatcher. All tab and UI work then moves to
 * the main thread. Known notification and bar actions report an analytics event and may select the
 * first tab, show the tab bar or open the player. View, send and push deep-link intents open
 * content. After any recognised action, app services are started and a database update is
 * launched. Unrecognised actions only show the home screen.
 */
package app.downloads.ui

import android.content.Intent
import app.ads.Analytics
import app.ads.getApp
import app.download3.EntityTab as TabEntry
import app.main.UpdateDatabaseCoroutine
import com.melrivia.video.downloader.room.Database
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadTabsFromDbCoroutine(
    private val activity: ActivityMainNew
) {

    suspend fun run() {
        // The emptiness check after the rows are added relies on this list starting empty, so
        // earlier items must not carry over.
        activity.fileItems.clear()

        val appCtx = activity.applicationContext
        val tabsDao = Database.getInstance(appCtx).tabsDao()
        // A failed read that throws IllegalStateException is treated as having no saved tabs,
        // which leads to a single blank tab below.
        val rows: List<TabEntry> = try {
            tabsDao.getAllTabs()
        } catch (_: IllegalStateException) {
            emptyList()
        }

        // Adding, selecting and refreshing tabs, and reading the intent, happen on the main
        // thread.
        withContext(Dispatchers.Main) {
            rows.forEachIndexed { _, row ->
                val url = row.url
                val selected = row.isVisibleWeb
                // The row's visible flag is passed as the selected state of the new tab.
                activity.addTab(url, selected)
            }

            if (activity.fileItems.isEmpty()) {
                // With no saved rows, one empty, unselected tab is created so the screen always
                // has a tab.
                activity.addTab(null, false)
            } else {
                activity.selectTab(activity.currentTab)
            }

            activity.refreshTabs()

            // The suffix is "_new" only when the IsNewNotification extra is true, so the
            // download-complete action reports DownloadComplete_Click_new, and otherwise
            // DownloadComplete_Click.
            val suffix = activity.getIntent()
                ?.getBooleanExtra("IsNewNotification", false)
                ?.let { if (it) "_new" else "" }
                ?: ""
            val action = activity.getIntent().action
            // A null action (no intent action) matches none of the branches and takes the else
            // branch.
            when (action) {
                "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_FINISHED" -> {
                    val eventName = "DownloadComplete_Click$suffix"
                    Analytics.reportEvent(eventName, "", "Push")
                    activity.selectTabIndex(0)
                }
                "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_PROCESS" -> {
                    val eventName = "DownloadProcess_Click$suffix"
                    Analytics.reportEvent(eventName, "", "Push")
                    activity.selectTabIndex(0)
                }
                "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOAD_UNWATCHED" -> {
                    val eventName = "UnwatchedVideos_Click$suffix"
                    Analytics.reportEvent(eventName, "", "Push")
                    activity.selectTabIndex(0)
                }
                "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR" -> {
                    activity.showTabBar()
                }
                "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_ICON" -> {
                    val eventName = "Icon_Btn$suffix"
                    Analytics.reportEvent(eventName, "", "Bar")
                    activity.showTabBar()
                }
                "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_SEARCH" -> {
                    val eventName = "Search_Btn$suffix"
                    Analytics.reportEvent(eventName, "", "Bar")
                    activity.showTabBar()
                }
                "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_PLAYER" -> {
                    val eventName = "Player_Btn$suffix"
                    Analytics.reportEvent(eventName, "", "Bar")
                    activity.openPlayer()
                }
                "com.melrivia.video.downloader.ACTION_NOTIFICATION_BAR_DOWNLOADED" -> {
                    val eventName = "Downloaded_Btn$suffix"
                    Analytics.reportEvent(eventName, "", "Bar")
                    activity.selectTabIndex(0)
                }
                "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_FIRST_DAY_1" -> {
                    val eventName = "Image1Push_Click$suffix"
                    Analytics.reportEvent(eventName, "", "Push")
                }
                "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_FIRST_DAY_2" -> {
                    val eventName = "Image2Push_Click$suffix"
                    Analytics.reportEvent(eventName, "", "Push")
                }
                "com.melrivia.video.downloader.ACTION_FCM_PUSH_TEST" -> {
                    val eventName = "FirebasePush_push1_Click$suffix"
                    Analytics.reportEvent(eventName, "", "Push")
                }
                "com.melrivia.video.downloader.ACTION_OPEN_NOT_DOWNLOADED" -> {
                    val eventName = "CountDaysPush_Click$suffix"
                    Analytics.reportEvent(eventName, "", "Push")
                }
                "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_WELCOME" -> {
                    val eventName = "WelcomePush_push1_Click$suffix"
                    Analytics.reportEvent(eventName, "", "Push")
                }
                "com.melrivia.video.downloader.ACTION_OPEN_NOTIFICATION_WEBSITES_HAVE_UPDATES" -> {
                    val eventName = "SiteUpdatesPush_Click$suffix"
                    Analytics.reportEvent(eventName, "", "Push")
                }
                // A view intent opens its data URI as a URL; without data, nothing is opened.
                Intent.ACTION_VIEW -> {
                    activity.getIntent().data?.toString()
                        ?.let { activity.openUrl(null, it) }
                }
                Intent.ACTION_SEND -> {
                    // The flag is set before the shared text is handled.
                    activity.isRewardedShown = true
                    activity.handleSharedText(null)
                }
                "com.melrivia.video.downloader.ACTION_PUSH_DEEPLINK" -> {
                    activity.getIntent().getStringExtra(
                        "EXTRA_NOTIFICATION_DEEPLINK"
                    )?.let {
                        activity.openUrl(null, it)
                        // Clearing the flag after opening the deep link lets ActivityFlagToggle
                        // return true once more.
                        activity.deepLinkHandled = false
                    }
                }
                else -> {
                    // The home screen is told whether there were no saved rows. The early return
                    // skips the service start and the database update below.
                    activity.showHomeScreen(rows.isEmpty())
                    return@withContext
                }
            }

            activity.getApp().startServices()
            val app = activity.getApp()
            // GlobalScope keeps the update running after this activity is gone, on the IO
            // dispatcher.
            GlobalScope.launch(Dispatchers.IO, block = UpdateDatabaseCoroutine(app))
        }
    }
}
