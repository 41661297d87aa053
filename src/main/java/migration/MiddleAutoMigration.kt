/*
 * Adds one column to downloads in a single statement, for whichever versions the caller passes.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 3 to 4: downloads gains isFromQueue.
 */
class MiddleAutoMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The default fills the rows already stored.
        db.execSQL("ALTER TABLE `downloads` ADD COLUMN `isFromQueue` INTEGER NOT NULL DEFAULT false")
    }
}
