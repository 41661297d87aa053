/*
 * Exercises the app's Room Database through its downloads, private vault and tabs DAOs on a
 * Robolectric context. It also checks that a file written at schema version 2 is opened by
 * getInstance with its rows kept. Each test takes the singleton from Database.getInstance.
 * resetDatabase then closes it and clears INSTANCE by reflection, so the next getInstance builds a
 * fresh instance. The migration test writes the version 2 file through a plain SQLite open helper
 * before Room first touches it.
 */
package com.melrivia.video.downloader.room

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import app.download3.EntityDownloads
import app.download3.EntityPrivateVault
import app.download3.EntityTab
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app keeps one database instance for the process: a test closes it and forgets it, so the next
 * test opens its own file (earlier tests' background polls may have reopened it with their context).
 * An open that a screen's query has under way ends first: Room deadlocks when closed during one.
 */
fun resetDatabase() = Database::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.run {
    (get(null) as Database?)?.run {
        // runCatching keeps an open that throws from skipping close() and the INSTANCE reset
        // below.
        runCatching { openHelper.writableDatabase }
        close()
    }
    set(null, null)
}

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Only the path and state vary. Fields not passed here read back after insert as
     * isFirstDownloadTry true and cookieString empty.
     */
    private fun download(path: String, state: Int) = EntityDownloads(
        absolutePath = path, url = "http://localhost/$path", state0Process1Paused2Finished = state,
        totalSize = 10L, domain = "localhost", urlPage = "http://localhost/page",
        formatId = null, urlThumbnail = null, duration = "0:10",
    )

    @After
    fun closeDatabase() = resetDatabase()

    @Test
    fun downloadsAreInsertedUpdatedQueriedAndDeleted() = runBlocking {
        val dao = Database.getInstance(context).downloadsDao()
        dao.insert(download("/a.mp4", 1))
        dao.insert(download("/b.mp4", 2))

        // /b.mp4 was inserted with state 2, so only /a.mp4 matches state 1.
        assertEquals(listOf("/a.mp4"), dao.getByState(1).map { it.absolutePath })
        val row = dao.getByAbsolutePath("/a.mp4")!!
        assertTrue(row.isFirstDownloadTry)
        assertEquals("", row.cookieString)

        // copy keeps every other field, so only state and isWatched change. After this, both rows
        // share state 2.
        dao.update(row.copy(state0Process1Paused2Finished = 2, isWatched = true))
        assertEquals(setOf("/a.mp4", "/b.mp4"), dao.getByState(2).map { it.absolutePath }.toSet())
        assertTrue(dao.getByAbsolutePath("/a.mp4")!!.isWatched)

        // The row passed here is the one read before the update. It still removes /a.mp4 although
        // its state and isWatched are stale.
        dao.delete(row)
        assertNull(dao.getByAbsolutePath("/a.mp4"))
        // observeAll's first emission is the table as it stands, here the one remaining row.
        assertEquals(listOf("/b.mp4"), dao.observeAll().first().map { it.absolutePath })
    }

    @Test
    fun vaultRowsAreInsertedListedAndDeleted() = runBlocking {
        val dao = Database.getInstance(context).privateVaultDao()
        val row = EntityPrivateVault("/vault/a.mp4", 0, "http://localhost/a.mp4", "/a.mp4")
        dao.insert(row)
        assertEquals(listOf(row), dao.getAll())
        dao.delete(row)
        assertEquals(emptyList<EntityPrivateVault>(), dao.getAll())
    }

    @Test
    fun tabsAreSavedListedAndCleared() = runBlocking {
        val dao = Database.getInstance(context).tabsDao()
        val tabs = arrayOf(EntityTab(1L, "http://localhost/", true), EntityTab(2L, null, false))
        dao.insertAll(*tabs)
        // Sorting by timeCreated keeps the check independent of the order getAllTabs returns rows
        // in.
        assertEquals(tabs.toList(), dao.getAllTabs().sortedBy { it.timeCreated })
        dao.deleteAll()
        assertEquals(emptyList<EntityTab>(), dao.getAllTabs())
    }

    @Test
    fun versionTwoDatabaseKeepsItsRowsAtVersionFive() = runBlocking {
        // Creates a file named "database" at version 2 with framework SQLite, not Room.
        // getInstance reads the row from it afterwards, so both open the same file.
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("database")
                .callback(object : SupportSQLiteOpenHelper.Callback(2) {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        // RecreateTablesMigration(1, 2) builds the version 2 tables in the empty
                        // file. The insert's column list leaves out isFirstDownloadTry,
                        // isFromQueue and cookieString, whose values are checked after Room opens
                        // the file.
                        Database.Companion.RecreateTablesMigration(1, 2).migrate(db)
                        db.execSQL(
                            "INSERT INTO downloads (absolutePath, url, state0Process1Paused2Finished, totalSize, " +
                                "domain, isWatched, urlPage, isFromBrowser) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                            arrayOf("/old.mp4", "http://localhost/old.mp4", 2, 5, "localhost", 0, "http://localhost/", 1)
                        )
                    }

                    // Left empty: this helper is only used to create the file.
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        )
        // Getting the writable database runs onCreate and writes the file. Closing it releases the
        // file before Room opens it.
        helper.writableDatabase
        helper.close()

        // Room opens the version 2 file here. The row keeps its state 2, and the columns it never
        // had read back as the asserts below expect.
        val row = Database.getInstance(context).downloadsDao().getByAbsolutePath("/old.mp4")!!
        assertEquals(2, row.state0Process1Paused2Finished)
        assertTrue(row.isFirstDownloadTry)
        assertFalse(row.isFromQueue)
        assertEquals("", row.cookieString)
    }
}
