/*
 * Implements Database for Room. It builds the SQLite open helper whose callback creates, drops,
 * opens and validates the downloads, private_vault and tabs tables, registers those tables for
 * change tracking, and hands out DAOs built on first use. When the file opens, RoomOpenHelper
 * compares the stored version and identity hash with the ones given here. A fresh file goes
 * through createAllTables, and an older one goes through the builder's migrations plus those from
 * getAutoMigrations. After either path, onValidateSchema must match every table, or opening fails.
 * clearAllTables empties the tables but keeps the schema.
 */
package com.melrivia.video.downloader.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.download.DownloadDao
import app.download.PrivateVaultStore
import app.download.PrivateVaultDao
import app.download.RoomDownloadDao
import app.download.TabsDao
import app.download.TabsDaoImpl
import migration.MiddleAutoMigration
import schema.FirstAutoMigration
import schema.LastAutoMigration
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("unchecked_cast", "LocalVariableName")
public class Database_Impl : Database() {
  /**
   * Kotlin's lazy defaults to synchronized mode, so concurrent first requests still build only one
   * DAO, which then lives as long as this database object.
   */
  private val _downloadsDao: Lazy<RoomDownloadDao> = lazy {
      RoomDownloadDao(this)
  }

  private val _privateVaultDao: Lazy<PrivateVaultDao> = lazy {
      PrivateVaultDao(this)
  }

  private val _tabsDao: Lazy<TabsDaoImpl> = lazy {
      TabsDaoImpl(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Version 5 is the schema this code expects, and a file stored at a lower version is migrated
    // up to it. The two hash strings after the delegate are checked against the one kept in
    // room_master_table.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(5) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // The three DEFAULT clauses let inserts that omit those columns still succeed. Their text
        // must agree with the defaults listed in onValidateSchema, or validation rejects the
        // table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`absolutePath` TEXT NOT NULL, `url` TEXT NOT NULL, `state0Process1Paused2Finished` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `domain` TEXT NOT NULL, `isWatched` INTEGER NOT NULL, `urlPage` TEXT NOT NULL, `formatId` TEXT, `urlThumbnail` TEXT, `duration` TEXT, `isFromBrowser` INTEGER NOT NULL, `isFirstDownloadTry` INTEGER NOT NULL DEFAULT true, `isFromQueue` INTEGER NOT NULL DEFAULT false, `cookieString` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`absolutePath`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `private_vault` (`absolutePath` TEXT NOT NULL, `url` TEXT NOT NULL, `source0Downloads` INTEGER NOT NULL, `sourceAbsolutePath` TEXT NOT NULL, PRIMARY KEY(`absolutePath`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tabs` (`timeCreated` INTEGER NOT NULL, `url` TEXT, `isVisibleWeb` INTEGER NOT NULL, PRIMARY KEY(`timeCreated`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the identity hash, which must equal the one passed to RoomOpenHelper, or
        // the next open reports a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'acc7bfa515c311a63002e0b0cdb7f7b7')")
      }

      // Runs when the destructive fallback applies. It drops only the three entity tables, then
      // notifies every builder callback.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `downloads`")
        db.execSQL("DROP TABLE IF EXISTS `private_vault`")
        db.execSQL("DROP TABLE IF EXISTS `tabs`")
        // mCallbacks holds the callbacks added on the builder and is null when none were added.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onDestructiveMigration(db)
          }
        }
      }

      // Runs only for a brand-new file, after createAllTables, and forwards the event to builder
      // callbacks.
      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onCreate(db)
          }
        }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // The connection is stored and change tracking is set up on it before builder callbacks
        // see the opened database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks[_i].onOpen(db)
          }
        }
      }

      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Clears full-text-search sync triggers before any migration runs. No table here is an FTS
        // table, as the empty shadow-table map in createInvalidationTracker also shows.
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Reads each table's real columns, keys and indices from SQLite and compares them with the
      // expected definition. It stops at the first table that differs and returns both
      // descriptions.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Each Column gives name, type, not-null flag, primary-key position (1 for the single key
        // column, 0 for the rest) and default value. The map's initial capacity equals the 14
        // expected columns.
        val _columnsDownloads: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(14)
        _columnsDownloads.put("absolutePath", TableInfo.Column("absolutePath", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("state0Process1Paused2Finished", TableInfo.Column("state0Process1Paused2Finished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("totalSize", TableInfo.Column("totalSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("domain", TableInfo.Column("domain", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("isWatched", TableInfo.Column("isWatched", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("urlPage", TableInfo.Column("urlPage", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("formatId", TableInfo.Column("formatId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("urlThumbnail", TableInfo.Column("urlThumbnail", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("duration", TableInfo.Column("duration", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("isFromBrowser", TableInfo.Column("isFromBrowser", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // These default strings are compared with what SQLite reports for the DEFAULT clauses in
        // createAllTables. For example, cookieString expects '' with its quotes.
        _columnsDownloads.put("isFirstDownloadTry", TableInfo.Column("isFirstDownloadTry", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("isFromQueue", TableInfo.Column("isFromQueue", "INTEGER", true, 0,
            "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("cookieString", TableInfo.Column("cookieString", "TEXT", true, 0,
            "''", TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected, so an index added to this table by other code
        // makes the comparison fail.
        val _foreignKeysDownloads: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDownloads: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDownloads: TableInfo = TableInfo("downloads", _columnsDownloads,
            _foreignKeysDownloads, _indicesDownloads)
        // If the table is missing, the result has no columns and cannot equal the expected
        // definition.
        val _existingDownloads: TableInfo = TableInfo.read(db, "downloads")
        if (!_infoDownloads.equals(_existingDownloads)) {
          // The message puts the expected and found descriptions side by side, and RoomOpenHelper
          // reports it when opening fails.
          return RoomOpenHelper.ValidationResult(false, """
              |downloads(com.melrivia.video.downloader.room.entities.EntityDownloads).
              | Expected:
              |""".trimMargin() + _infoDownloads + """
              |
              | Found:
              |""".trimMargin() + _existingDownloads)
        }
        // private_vault has four non-null columns, with absolutePath as its only key.
        val _columnsPrivateVault: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsPrivateVault.put("absolutePath", TableInfo.Column("absolutePath", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrivateVault.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPrivateVault.put("source0Downloads", TableInfo.Column("source0Downloads", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPrivateVault.put("sourceAbsolutePath", TableInfo.Column("sourceAbsolutePath",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPrivateVault: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPrivateVault: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPrivateVault: TableInfo = TableInfo("private_vault", _columnsPrivateVault,
            _foreignKeysPrivateVault, _indicesPrivateVault)
        val _existingPrivateVault: TableInfo = TableInfo.read(db, "private_vault")
        if (!_infoPrivateVault.equals(_existingPrivateVault)) {
          return RoomOpenHelper.ValidationResult(false, """
              |private_vault(com.melrivia.video.downloader.room.entities.EntityPrivateVault).
              | Expected:
              |""".trimMargin() + _infoPrivateVault + """
              |
              | Found:
              |""".trimMargin() + _existingPrivateVault)
        }
        // In tabs, url is the only nullable column, and timeCreated is the key.
        val _columnsTabs: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsTabs.put("timeCreated", TableInfo.Column("timeCreated", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTabs.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTabs.put("isVisibleWeb", TableInfo.Column("isVisibleWeb", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTabs: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTabs: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTabs: TableInfo = TableInfo("tabs", _columnsTabs, _foreignKeysTabs, _indicesTabs)
        val _existingTabs: TableInfo = TableInfo.read(db, "tabs")
        if (!_infoTabs.equals(_existingTabs)) {
          return RoomOpenHelper.ValidationResult(false, """
              |tabs(com.melrivia.video.downloader.room.entities.EntityTab).
              | Expected:
              |""".trimMargin() + _infoTabs + """
              |
              | Found:
              |""".trimMargin() + _existingTabs)
        }
        // Reached only when all three tables match.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "acc7bfa515c311a63002e0b0cdb7f7b7", "82708f9282984043ca732bc5a3e8fb5e")
    // Only the name and callback are set here. The callback supplies the version, and the factory
    // from the builder decides which SQLite implementation opens the file.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Observable queries on the three tables rerun when those tables change. The empty maps mean
   * there are no FTS shadow tables and no views to track.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloads", "private_vault",
        "tabs")
  }

  override fun clearAllTables() {
    // Refuses to run on the main thread, then deletes all rows in one transaction, so the three
    // tables clear together or none of them do.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `downloads`")
      _db.execSQL("DELETE FROM `private_vault`")
      _db.execSQL("DELETE FROM `tabs`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint runs even when the deletes failed and copies write-ahead-log pages into the
      // main file. VACUUM cannot run inside a transaction, so it is skipped while an outer
      // transaction is still open on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Each DAO type maps to an empty list, meaning none of them needs a type converter.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(DownloadDao::class.java, Collections.emptyList<Class<*>>())
    _typeConvertersMap.put(PrivateVaultStore::class.java, Collections.emptyList<Class<*>>())
    _typeConvertersMap.put(TabsDao::class.java, Collections.emptyList<Class<*>>())
    return _typeConvertersMap
  }

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    // No automatic migration needs a spec object, so this set is empty and the map passed to
    // getAutoMigrations has nothing in it.
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // Room adds these steps to the builder's own migrations when it plans an upgrade path, and
    // they are listed in this order.
    val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
    _autoMigrations.add(FirstAutoMigration(1))
    _autoMigrations.add(MiddleAutoMigration(3, 4))
    _autoMigrations.add(LastAutoMigration(1))
    return _autoMigrations
  }

  /**
   * Each accessor forces its lazy DAO and returns it as the interface type declared in Database.
   */
  public override fun downloadsDao(): DownloadDao = _downloadsDao.value

  public override fun privateVaultDao(): PrivateVaultStore = _privateVaultDao.value

  public override fun tabsDao(): TabsDao = _tabsDao.value
}
