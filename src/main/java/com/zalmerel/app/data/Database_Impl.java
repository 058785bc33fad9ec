package com.zalmerel.app.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalmerel.app.data.dao.PickDao;
import com.zalmerel.app.data.dao.PickDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room database behind bet_db: one table, PickEntity, whose columns are the ones PickDao_Impl
 * binds and reads. Room.databaseBuilder finds this class by the name Database_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // Column name and SQL type of every PickEntity column, in the order of PickDao_Impl's INSERT.
  private static final String[][] PICK_COLUMNS = {
      {"request", "TEXT"}, {"field", "TEXT"}, {"sport", "TEXT"}, {"v_team_request", "TEXT"},
      {"h_team_request", "TEXT"}, {"menu", "TEXT"}, {"option", "TEXT"}, {"title", "TEXT"},
      {"value", "TEXT"}, {"game_date", "TEXT"}, {"game_time", "TEXT"}, {"date", "TEXT"},
      {"time", "TEXT"}, {"risk", "TEXT"}, {"win", "TEXT"}, {"bet_option", "TEXT"},
      {"selectedValue", "TEXT"}, {"oldSelectedValue", "TEXT"}, {"freshPick", "INTEGER"},
      {"sportName", "TEXT"}, {"gameName", "TEXT"}, {"hTeamName", "TEXT"}, {"vTeamName", "TEXT"},
      {"dateTime", "INTEGER"}, {"max_units", "INTEGER"}, {"current_units", "INTEGER"},
      {"rest_units", "INTEGER"}, {"event_id", "TEXT"}, {"FightId", "TEXT"}, {"A_FighterId", "TEXT"},
      {"A_Fighter_Name", "TEXT"}, {"B_FighterId", "TEXT"}, {"B_Fighter_Name", "TEXT"}};

  private volatile PickDao _pickDao;

  private static String createPickEntitySql() {
    StringBuilder _sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `PickEntity` (");
    for (String[] _column : PICK_COLUMNS) {
      _sql.append('`').append(_column[0]).append("` ").append(_column[1]).append(" NOT NULL, ");
    }
    return _sql.append("PRIMARY KEY(`request`))").toString();
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final String _createSql = createPickEntitySql();
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(_createSql);
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + identityHash(_createSql) + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PickEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPickEntity = new HashMap<String, TableInfo.Column>(PICK_COLUMNS.length);
        for (String[] _column : PICK_COLUMNS) {
          _columnsPickEntity.put(_column[0], new TableInfo.Column(_column[0], _column[1], true,
              _column[0].equals("request") ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo _infoPickEntity = new TableInfo("PickEntity", _columnsPickEntity,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPickEntity = TableInfo.read(_db, "PickEntity");
        if (!_infoPickEntity.equals(_existingPickEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PickEntity(com.zalmerel.app.data.model.picks.PickEntity).\n"
                  + " Expected:\n" + _infoPickEntity + "\n"
                  + " Found:\n" + _existingPickEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, identityHash(_createSql), "");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // The schema's identity: a changed table definition gives another hash, and Room then migrates.
  private static String identityHash(String createSql) {
    return Integer.toHexString(createSql.hashCode());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PickEntity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PickEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PickDao.class, PickDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public PickDao getPickDao() {
    if (_pickDao != null) {
      return _pickDao;
    } else {
      synchronized(this) {
        if(_pickDao == null) {
          _pickDao = new PickDao_Impl(this);
        }
        return _pickDao;
      }
    }
  }
}
