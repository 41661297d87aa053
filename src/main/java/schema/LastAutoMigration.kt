package schema

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The step that ends at version 5, spanning the given number of versions: downloads gains
 * cookieString.
 */
class LastAutoMigration(steps: Int) : Migration(5 - steps, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing rows get an empty string, which satisfies NOT NULL. With steps 1, this runs
        // from 4 to 5.
        db.execSQL("ALTER TABLE `downloads` ADD COLUMN `cookieString` TEXT NOT NULL DEFAULT ''")
    }
}
