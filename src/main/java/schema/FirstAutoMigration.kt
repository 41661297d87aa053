package schema

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 2 to 3, spanning the given number of versions: downloads gains isFirstDownloadTry.
 */
class FirstAutoMigration(steps: Int) : Migration(2, 2 + steps) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // DEFAULT true fills existing rows with 1, so old downloads count as first tries.
        db.execSQL("ALTER TABLE `downloads` ADD COLUMN `isFirstDownloadTry` INTEGER NOT NULL DEFAULT true")
    }
}
