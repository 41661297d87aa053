/*
 * Holds the app's single Room database and its three DAO accessors. The first caller builds it
 * under a double-checked lock, and every later caller gets the same instance. The builder
 * registers one hand-written step, from schema version 1 to 2, that throws the old tables away and
 * recreates them. When no migration path covers a version jump, the builder drops and recreates
 * all tables instead.
 */
package com.melrivia.video.downloader.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.download.DownloadDao
import app.download.PrivateVaultStore
import app.download.TabsDao

/**
 * Database_Impl implements each accessor below with a DAO that is built on first use and bound to
 * this database.
 */
abstract class Database : RoomDatabase() {
    abstract fun downloadsDao(): DownloadDao
    abstract fun privateVaultDao(): PrivateVaultStore
    abstract fun tabsDao(): TabsDao

    companion object {
        @Volatile
        private var INSTANCE: Database? = null

        /**
         * The second null check inside synchronized stops two threads that both saw null from
         * building two databases, and the Context of the thread that wins is the one kept.
         */
        fun getInstance(context: Context) = INSTANCE ?: synchronized(this) {
            // If no registered or automatic migration links the stored version to the current one,
            // the destructive fallback recreates the tables and their rows are lost.
            INSTANCE ?: Room.databaseBuilder(
                context, Database::class.java, "database"
            )

                .fallbackToDestructiveMigration()

                .addMigrations(
                    RecreateTablesMigration(1,2)

                )



                .build().also { INSTANCE = it }
        }


        // Drops the old tables and recreates them with the plain version 2 schema.
        class RecreateTablesMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

            /**
             * Every row in the three tables is lost. The recreated downloads table lacks
             * isFirstDownloadTry, isFromQueue and cookieString, which the schema check in
             * Database_Impl expects, so later version steps have to add them.
             */
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS downloads")
                db.execSQL("DROP TABLE IF EXISTS private_vault")
                db.execSQL("DROP TABLE IF EXISTS tabs")
                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS downloads (
                absolutePath TEXT NOT NULL PRIMARY KEY,
                url TEXT NOT NULL,
                state0Process1Paused2Finished INTEGER NOT NULL,
                totalSize INTEGER NOT NULL,
                domain TEXT NOT NULL,
                isWatched INTEGER NOT NULL,
                urlPage TEXT NOT NULL,
                formatId TEXT,
                urlThumbnail TEXT,
                duration TEXT,
                isFromBrowser INTEGER NOT NULL
            )
        """.trimIndent()
                )

                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS private_vault (
                absolutePath TEXT NOT NULL PRIMARY KEY,
                url TEXT NOT NULL,
                source0Downloads INTEGER NOT NULL,
                sourceAbsolutePath TEXT NOT NULL
            )
        """.trimIndent()
                )

                // Rows are keyed by creation time, so two tabs with the same timeCreated value
                // collide on the primary key.
                db.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS tabs (
                timeCreated INTEGER NOT NULL PRIMARY KEY,
                url TEXT,
                isVisibleWeb INTEGER NOT NULL
            )
        """.trimIndent()
                )
            }
        }
    }
}
