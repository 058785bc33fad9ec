/*
 * Stores and loads pick records in the `PickEntity` table through Room, converting each of the
 * table's 33 columns to and from a PickEntity object. The constructor builds the insert, delete
 * and update adapters and three shared delete statements once over the given RoomDatabase. Each
 * write method later borrows one of them inside a begin/success/end transaction. Deletes and
 * updates find rows by the `request` column. The read methods differ only in their WHERE clause
 * and bound arguments and share one cursor-to-object mapping. The `freshPick` flag splits rows
 * into a fresh set (1) and a history set (0), and several queries and one delete select on it.
 */
package com.zalmerel.app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalmerel.app.data.model.picks.PickEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Covers the whole class, so unchecked and deprecation warnings from the Room adapter and
 * statement types used below are silenced in every method at once; any later warning of those two
 * kinds added anywhere in the class would be hidden the same way.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PickDao_Impl implements PickDao {
  // Every adapter, shared statement and query below is bound to this database, and the write
  // methods open their transactions on it. A write started while a transaction is already open on
  // the same thread therefore nests inside that outer transaction and only becomes permanent when
  // the outer one commits.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertPick call; its SQL text and its bind
  // method both list the 33 columns in one fixed sequence, and the two must keep matching.
  private final EntityInsertionAdapter<PickEntity> __insertionAdapterOfPickEntity;

  // Removes a single row by the entity's `request` value; no other field of the passed object is
  // read, so the rest of the pick may be stale or incomplete.
  private final EntityDeletionOrUpdateAdapter<PickEntity> __deletionAdapterOfPickEntity;

  // Rewrites all 33 columns of the row whose `request` equals the entity's own `request`;
  // updatePick uses it for one pick and updatePicks for a list.
  private final EntityDeletionOrUpdateAdapter<PickEntity> __updateAdapterOfPickEntity;

  // Compiled delete shared across deletePick(String) calls; it takes one argument, the request
  // value to match.
  private final SharedSQLiteStatement __preparedStmtOfDeletePick;

  // Argument-free statement that empties the table, reused by every removeAll call.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  // Argument-free statement that drops only rows stored with freshPick = 1, leaving rows stored
  // with 0 untouched.
  private final SharedSQLiteStatement __preparedStmtOfRemoveFreshPicks;

  // Wires every adapter and shared statement to the one database passed in. The anonymous
  // subclasses here only define SQL text and, for the adapters, how a PickEntity's fields fill the
  // placeholders; the database work happens later, when the public methods run them. The database
  // given must be the one that holds the `PickEntity` table, because all later calls go through
  // it.
  public PickDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPickEntity = new EntityInsertionAdapter<PickEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE settles a uniqueness conflict by deleting the clashing row and inserting the
        // new one. Because Room entity deletes and updates match on the primary key, and those
        // statements match on `request`, inserting a pick whose request is already stored
        // overwrites all 33 columns of that row instead of failing. The 33 column names and 33
        // placeholders must stay in the same order as the indices used in bind below.
        return "INSERT OR REPLACE INTO `PickEntity` (`request`,`field`,`sport`,`v_team_request`,`h_team_request`,`menu`,`option`,`title`,`value`,`game_date`,`game_time`,`date`,`time`,`risk`,`win`,`bet_option`,`selectedValue`,`oldSelectedValue`,`freshPick`,`sportName`,`gameName`,`hTeamName`,`vTeamName`,`dateTime`,`max_units`,`current_units`,`rest_units`,`event_id`,`FightId`,`A_FighterId`,`A_Fighter_Name`,`B_FighterId`,`B_Fighter_Name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per inserted entity to fill the placeholders; each getter is read once, and
      // nothing from an earlier pick remains bound because every index from 1 to 33 is set again
      // on each call.
      @Override
      public void bind(SupportSQLiteStatement stmt, PickEntity value) {
        // Placeholder indices start at 1 and follow the column list above: 1 is request, 19 is
        // freshPick, 24 to 27 are dateTime and the three unit counts, and 33 is B_Fighter_Name. A
        // null String field is stored as SQL NULL, not as an empty string or the text "null".
        if (value.getRequest() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRequest());
        }
        if (value.getField() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getField());
        }
        if (value.getSport() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSport());
        }
        if (value.getV_team_request() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getV_team_request());
        }
        if (value.getH_team_request() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getH_team_request());
        }
        if (value.getMenu() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMenu());
        }
        if (value.getOption() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOption());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getValue());
        }
        if (value.getGame_date() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGame_date());
        }
        if (value.getGame_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGame_time());
        }
        if (value.getDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDate());
        }
        if (value.getTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTime());
        }
        if (value.getRisk() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRisk());
        }
        if (value.getWin() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWin());
        }
        if (value.getBet_option() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBet_option());
        }
        if (value.getSelectedValue() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSelectedValue());
        }
        if (value.getOldSelectedValue() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOldSelectedValue());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // queries and the delete below filter with freshPick = 1 and freshPick = 0 and depend on
        // exactly these two values.
        final int _tmp = value.getFreshPick() ? 1 : 0;
        stmt.bindLong(19, _tmp);
        if (value.getSportName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSportName());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getGameName());
        }
        if (value.getHTeamName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getHTeamName());
        }
        if (value.getVTeamName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getVTeamName());
        }
        // Numeric fields are bound directly with bindLong. The int unit counts widen to long
        // without loss, so a max_units of 5 is stored as the integer 5, and dateTime keeps its
        // full 64-bit value.
        stmt.bindLong(24, value.getDateTime());
        stmt.bindLong(25, value.getMax_units());
        stmt.bindLong(26, value.getCurrent_units());
        stmt.bindLong(27, value.getRest_units());
        if (value.getEvent_id() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getEvent_id());
        }
        if (value.getFightId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getFightId());
        }
        if (value.getA_FighterId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getA_FighterId());
        }
        if (value.getA_Fighter_Name() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getA_Fighter_Name());
        }
        if (value.getB_FighterId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getB_FighterId());
        }
        if (value.getB_Fighter_Name() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getB_Fighter_Name());
        }
      }
    };
    // Entity-based delete used by deletePick(PickEntity). Only the key is bound, so the other
    // fields of the passed pick can hold any values.
    this.__deletionAdapterOfPickEntity = new EntityDeletionOrUpdateAdapter<PickEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PickEntity` WHERE `request` = ?";
      }

      // Reads getRequest only; its single placeholder is the WHERE match.
      @Override
      public void bind(SupportSQLiteStatement stmt, PickEntity value) {
        // A null request binds NULL, and `request` = NULL is never true in SQL, so such a pick
        // deletes nothing and the call still finishes normally.
        if (value.getRequest() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRequest());
        }
      }
    };
    // Entity-based update shared by updatePick and updatePicks; each call rewrites every column of
    // the matched row, not only the fields that changed.
    this.__updateAdapterOfPickEntity = new EntityDeletionOrUpdateAdapter<PickEntity>(__db) {
      @Override
      public String createQuery() {
        // The statement has 34 placeholders: 33 for the SET list and one for the WHERE match. The
        // match uses the same entity's request, so an update cannot move a row to a new request.
        // For a pick with request "R1", only the row already stored under "R1" changes. When no
        // such row exists, nothing is written and no row is added. OR REPLACE applies only if the
        // new values clash with another row's unique column.
        return "UPDATE OR REPLACE `PickEntity` SET `request` = ?,`field` = ?,`sport` = ?,`v_team_request` = ?,`h_team_request` = ?,`menu` = ?,`option` = ?,`title` = ?,`value` = ?,`game_date` = ?,`game_time` = ?,`date` = ?,`time` = ?,`risk` = ?,`win` = ?,`bet_option` = ?,`selectedValue` = ?,`oldSelectedValue` = ?,`freshPick` = ?,`sportName` = ?,`gameName` = ?,`hTeamName` = ?,`vTeamName` = ?,`dateTime` = ?,`max_units` = ?,`current_units` = ?,`rest_units` = ?,`event_id` = ?,`FightId` = ?,`A_FighterId` = ?,`A_Fighter_Name` = ?,`B_FighterId` = ?,`B_Fighter_Name` = ? WHERE `request` = ?";
      }

      // Fills indices 1 to 33 exactly as the insert bind does, then adds the key at 34. The two
      // bind methods and the two column lists must be edited together whenever a column is added,
      // renamed or moved, or values land in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, PickEntity value) {
        if (value.getRequest() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRequest());
        }
        if (value.getField() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getField());
        }
        if (value.getSport() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSport());
        }
        if (value.getV_team_request() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getV_team_request());
        }
        if (value.getH_team_request() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getH_team_request());
        }
        if (value.getMenu() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMenu());
        }
        if (value.getOption() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOption());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getValue());
        }
        if (value.getGame_date() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGame_date());
        }
        if (value.getGame_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGame_time());
        }
        if (value.getDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDate());
        }
        if (value.getTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTime());
        }
        if (value.getRisk() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRisk());
        }
        if (value.getWin() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWin());
        }
        if (value.getBet_option() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBet_option());
        }
        if (value.getSelectedValue() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSelectedValue());
        }
        if (value.getOldSelectedValue() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getOldSelectedValue());
        }
        final int _tmp = value.getFreshPick() ? 1 : 0;
        stmt.bindLong(19, _tmp);
        if (value.getSportName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSportName());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getGameName());
        }
        if (value.getHTeamName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getHTeamName());
        }
        if (value.getVTeamName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getVTeamName());
        }
        stmt.bindLong(24, value.getDateTime());
        stmt.bindLong(25, value.getMax_units());
        stmt.bindLong(26, value.getCurrent_units());
        stmt.bindLong(27, value.getRest_units());
        if (value.getEvent_id() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getEvent_id());
        }
        if (value.getFightId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getFightId());
        }
        if (value.getA_FighterId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getA_FighterId());
        }
        if (value.getA_Fighter_Name() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getA_Fighter_Name());
        }
        if (value.getB_FighterId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getB_FighterId());
        }
        if (value.getB_Fighter_Name() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getB_Fighter_Name());
        }
        // Index 34 fills the WHERE placeholder. It repeats index 1 because the row to change is
        // found by the same request value that is written back into it.
        if (value.getRequest() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getRequest());
        }
      }
    };
    // Delete by request text, for callers that hold only the key rather than a full entity; its
    // single placeholder is bound in deletePick(String).
    this.__preparedStmtOfDeletePick = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PickEntity WHERE request = ?";
        return _query;
      }
    };
    // Deletes every row with no condition; used only by removeAll.
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PickEntity";
        return _query;
      }
    };
    // Delete restricted to the fresh set; used only by removeFreshPicks.
    this.__preparedStmtOfRemoveFreshPicks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches exactly 1, the value bind writes for true. Rows stored with 0 remain, and those
        // are what getHistoryPicks returns afterwards.
        final String _query = "DELETE FROM PickEntity WHERE freshPick = 1";
        return _query;
      }
    };
  }

  // Writes one pick through the OR REPLACE insert, so it both adds new picks and overwrites a
  // stored pick with the same request; the new row id that the insert produces is not returned to
  // the caller.
  @Override
  public void insertPick(final PickEntity pick) {
    // Room check that throws if the calling thread is inside a suspending coroutine transaction,
    // where this blocking call would otherwise run outside that transaction.
    __db.assertNotSuspendingTransaction();
    // The try/finally pairing makes endTransaction run even if insert throws. If
    // setTransactionSuccessful was not reached, endTransaction rolls the write back. Inside an
    // outer transaction on this thread, this one nests and the outer transaction decides the final
    // commit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPickEntity.insert(pick);
      // Reached only after the insert returns normally. When an SQLiteException escapes the
      // insert, this line is skipped and endTransaction discards the partial work.
      __db.setTransactionSuccessful();
    } finally {
      // Each beginTransaction must be matched by exactly one endTransaction. The finally block
      // keeps that pairing on every path, including exceptions.
      __db.endTransaction();
    }
  }

  // Deletes the row matching the pick's request. The row count that handle returns is dropped, so
  // the caller cannot tell whether any row matched.
  @Override
  public void deletePick(final PickEntity pick) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPickEntity.handle(pick);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites an existing row in place. Unlike insertPick it never adds a row, so a pick that is
  // not yet stored leaves the table unchanged and raises no error.
  @Override
  public void updatePick(final PickEntity pick) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPickEntity.handle(pick);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the update adapter to each pick in list order inside one transaction, so if any update
  // throws, all earlier updates in the list are rolled back too. Picks that are not stored are
  // skipped without error. If the list holds two entries for "R1" with risk "10" then "20", the
  // row ends with "20" because the later update runs last. An empty list commits a transaction
  // that changes nothing.
  @Override
  public void updatePicks(final List<PickEntity> pickList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPickEntity.handleMultiple(pickList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Key-only form of deletePick: binds the request string to the shared statement and runs it in
  // its own transaction.
  @Override
  public void deletePick(final String request) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement so repeated calls reuse one compiled delete. It is
    // acquired and bound before the transaction opens, and the finally block hands it back even
    // when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePick.acquire();
    int _argIndex = 1;
    // A null request binds NULL. Since = NULL is never true, nothing is deleted, including rows
    // whose request column is itself NULL.
    if (request == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, request);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed. The count is ignored, so deleting
      // 0 rows and deleting 1 row look the same to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement goes back for reuse once this
      // transaction is finished, on success and on failure alike.
      __preparedStmtOfDeletePick.release(_stmt);
    }
  }

  // Deletes every pick, fresh and history alike, with one statement in one transaction. On an
  // empty table it succeeds and removes nothing.
  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  // Clears the fresh set only. With three rows flagged 1 and two flagged 0, the three are deleted
  // and a later getHistoryPicks still returns the two.
  @Override
  public void removeFreshPicks() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFreshPicks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFreshPicks.release(_stmt);
    }
  }

  // Loads every stored row, fresh and history, as new PickEntity objects sorted by request.
  @Override
  public List<PickEntity> getAllPicks() {
    // ORDER BY request compares values under the column's collation. For text under SQLite's
    // default binary comparison, "R10" sorts before "R9" because the character '1' comes before
    // '9'.
    final String _sql = "SELECT * FROM PickEntity ORDER BY request";
    // Takes a pooled query object sized for zero bind arguments. It must be released exactly once,
    // which the finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory first, and null passes no
    // cancellation signal, so the caller cannot cancel the query from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the order SELECT * returns columns in. If any of the 33 names is missing,
      // getColumnIndexOrThrow throws before any row is read, and the finally block still closes
      // the cursor.
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfField = CursorUtil.getColumnIndexOrThrow(_cursor, "field");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfVTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "v_team_request");
      final int _cursorIndexOfHTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "h_team_request");
      final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
      final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfGameDate = CursorUtil.getColumnIndexOrThrow(_cursor, "game_date");
      final int _cursorIndexOfGameTime = CursorUtil.getColumnIndexOrThrow(_cursor, "game_time");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "risk");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndexOrThrow(_cursor, "win");
      final int _cursorIndexOfBetOption = CursorUtil.getColumnIndexOrThrow(_cursor, "bet_option");
      final int _cursorIndexOfSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedValue");
      final int _cursorIndexOfOldSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldSelectedValue");
      final int _cursorIndexOfFreshPick = CursorUtil.getColumnIndexOrThrow(_cursor, "freshPick");
      final int _cursorIndexOfSportName = CursorUtil.getColumnIndexOrThrow(_cursor, "sportName");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
      final int _cursorIndexOfHTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "hTeamName");
      final int _cursorIndexOfVTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "vTeamName");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfMaxUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "max_units");
      final int _cursorIndexOfCurrentUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "current_units");
      final int _cursorIndexOfRestUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_units");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfFightId = CursorUtil.getColumnIndexOrThrow(_cursor, "FightId");
      final int _cursorIndexOfAFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "A_FighterId");
      final int _cursorIndexOfAFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "A_Fighter_Name");
      final int _cursorIndexOfBFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "B_FighterId");
      final int _cursorIndexOfBFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "B_Fighter_Name");
      // Sized from the row count so the list does not have to grow while it is filled. With zero
      // rows the loop never runs and an empty list, never null, is returned.
      final List<PickEntity> _result = new ArrayList<PickEntity>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last one, so each row
      // is visited once, in the ORDER BY sequence.
      while (_cursor.moveToNext()) {
        final PickEntity _item;
        final String _tmpRequest;
        // Each String column is checked with isNull first, so a stored NULL becomes a Java null
        // and is not left to getString.
        if (_cursor.isNull(_cursorIndexOfRequest)) {
          _tmpRequest = null;
        } else {
          _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
        }
        final String _tmpField;
        if (_cursor.isNull(_cursorIndexOfField)) {
          _tmpField = null;
        } else {
          _tmpField = _cursor.getString(_cursorIndexOfField);
        }
        final String _tmpSport;
        if (_cursor.isNull(_cursorIndexOfSport)) {
          _tmpSport = null;
        } else {
          _tmpSport = _cursor.getString(_cursorIndexOfSport);
        }
        final String _tmpV_team_request;
        if (_cursor.isNull(_cursorIndexOfVTeamRequest)) {
          _tmpV_team_request = null;
        } else {
          _tmpV_team_request = _cursor.getString(_cursorIndexOfVTeamRequest);
        }
        final String _tmpH_team_request;
        if (_cursor.isNull(_cursorIndexOfHTeamRequest)) {
          _tmpH_team_request = null;
        } else {
          _tmpH_team_request = _cursor.getString(_cursorIndexOfHTeamRequest);
        }
        final String _tmpMenu;
        if (_cursor.isNull(_cursorIndexOfMenu)) {
          _tmpMenu = null;
        } else {
          _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
        }
        final String _tmpOption;
        if (_cursor.isNull(_cursorIndexOfOption)) {
          _tmpOption = null;
        } else {
          _tmpOption = _cursor.getString(_cursorIndexOfOption);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpGame_date;
        if (_cursor.isNull(_cursorIndexOfGameDate)) {
          _tmpGame_date = null;
        } else {
          _tmpGame_date = _cursor.getString(_cursorIndexOfGameDate);
        }
        final String _tmpGame_time;
        if (_cursor.isNull(_cursorIndexOfGameTime)) {
          _tmpGame_time = null;
        } else {
          _tmpGame_time = _cursor.getString(_cursorIndexOfGameTime);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final String _tmpRisk;
        if (_cursor.isNull(_cursorIndexOfRisk)) {
          _tmpRisk = null;
        } else {
          _tmpRisk = _cursor.getString(_cursorIndexOfRisk);
        }
        final String _tmpWin;
        if (_cursor.isNull(_cursorIndexOfWin)) {
          _tmpWin = null;
        } else {
          _tmpWin = _cursor.getString(_cursorIndexOfWin);
        }
        final String _tmpBet_option;
        if (_cursor.isNull(_cursorIndexOfBetOption)) {
          _tmpBet_option = null;
        } else {
          _tmpBet_option = _cursor.getString(_cursorIndexOfBetOption);
        }
        final String _tmpSelectedValue;
        if (_cursor.isNull(_cursorIndexOfSelectedValue)) {
          _tmpSelectedValue = null;
        } else {
          _tmpSelectedValue = _cursor.getString(_cursorIndexOfSelectedValue);
        }
        final String _tmpOldSelectedValue;
        if (_cursor.isNull(_cursorIndexOfOldSelectedValue)) {
          _tmpOldSelectedValue = null;
        } else {
          _tmpOldSelectedValue = _cursor.getString(_cursorIndexOfOldSelectedValue);
        }
        // The flag gets no isNull check and any nonzero integer reads as true: 1 becomes true, 0
        // becomes false, and a stored 2 would also read as true even though the freshPick = 1
        // filters elsewhere would skip that row.
        final boolean _tmpFreshPick;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFreshPick);
        _tmpFreshPick = _tmp != 0;
        final String _tmpSportName;
        if (_cursor.isNull(_cursorIndexOfSportName)) {
          _tmpSportName = null;
        } else {
          _tmpSportName = _cursor.getString(_cursorIndexOfSportName);
        }
        final String _tmpGameName;
        if (_cursor.isNull(_cursorIndexOfGameName)) {
          _tmpGameName = null;
        } else {
          _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        }
        final String _tmpHTeamName;
        if (_cursor.isNull(_cursorIndexOfHTeamName)) {
          _tmpHTeamName = null;
        } else {
          _tmpHTeamName = _cursor.getString(_cursorIndexOfHTeamName);
        }
        final String _tmpVTeamName;
        if (_cursor.isNull(_cursorIndexOfVTeamName)) {
          _tmpVTeamName = null;
        } else {
          _tmpVTeamName = _cursor.getString(_cursorIndexOfVTeamName);
        }
        // dateTime is read as a 64-bit long and the unit counts as int, matching the bindLong
        // calls in the adapters, so values written by this class come back unchanged.
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final int _tmpMax_units;
        _tmpMax_units = _cursor.getInt(_cursorIndexOfMaxUnits);
        final int _tmpCurrent_units;
        _tmpCurrent_units = _cursor.getInt(_cursorIndexOfCurrentUnits);
        final int _tmpRest_units;
        _tmpRest_units = _cursor.getInt(_cursorIndexOfRestUnits);
        final String _tmpEvent_id;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEvent_id = null;
        } else {
          _tmpEvent_id = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpFightId;
        if (_cursor.isNull(_cursorIndexOfFightId)) {
          _tmpFightId = null;
        } else {
          _tmpFightId = _cursor.getString(_cursorIndexOfFightId);
        }
        final String _tmpA_FighterId;
        if (_cursor.isNull(_cursorIndexOfAFighterId)) {
          _tmpA_FighterId = null;
        } else {
          _tmpA_FighterId = _cursor.getString(_cursorIndexOfAFighterId);
        }
        final String _tmpA_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfAFighterName)) {
          _tmpA_Fighter_Name = null;
        } else {
          _tmpA_Fighter_Name = _cursor.getString(_cursorIndexOfAFighterName);
        }
        final String _tmpB_FighterId;
        if (_cursor.isNull(_cursorIndexOfBFighterId)) {
          _tmpB_FighterId = null;
        } else {
          _tmpB_FighterId = _cursor.getString(_cursorIndexOfBFighterId);
        }
        final String _tmpB_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfBFighterName)) {
          _tmpB_Fighter_Name = null;
        } else {
          _tmpB_Fighter_Name = _cursor.getString(_cursorIndexOfBFighterName);
        }
        // Arguments are positional and must follow the PickEntity constructor's parameter order
        // exactly. Most of them are String, so swapping two would still compile and would put
        // values into the wrong fields without any error.
        _item = new PickEntity(_tmpRequest,_tmpField,_tmpSport,_tmpV_team_request,_tmpH_team_request,_tmpMenu,_tmpOption,_tmpTitle,_tmpValue,_tmpGame_date,_tmpGame_time,_tmpDate,_tmpTime,_tmpRisk,_tmpWin,_tmpBet_option,_tmpSelectedValue,_tmpOldSelectedValue,_tmpFreshPick,_tmpSportName,_tmpGameName,_tmpHTeamName,_tmpVTeamName,_tmpDateTime,_tmpMax_units,_tmpCurrent_units,_tmpRest_units,_tmpEvent_id,_tmpFightId,_tmpA_FighterId,_tmpA_Fighter_Name,_tmpB_FighterId,_tmpB_Fighter_Name);
        _result.add(_item);
      }
      // The list holds newly built objects that do not depend on the cursor, so it stays usable
      // after the cursor is closed below.
      return _result;
    } finally {
      // The cursor is closed before the pooled query object is released, and both happen on every
      // path, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns fresh picks whose request matches the given pattern. Rows stored with freshPick = 0
  // are never returned, even when their request matches.
  @Override
  public List<PickEntity> getPickByRequest(final String request) {
    // LIKE treats % and _ in the argument as wildcards and, by default, ignores case for ASCII
    // letters. "ab%" matches every request starting with "ab" or "AB", and "a_c" matches "abc". To
    // match one request exactly, the argument must contain neither wildcard character.
    final String _sql = "SELECT * FROM PickEntity WHERE request LIKE ? AND freshPick = 1";
    // One placeholder, so the pooled query is acquired for one argument, and the argument is bound
    // before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL. LIKE NULL evaluates to NULL rather than true, so no row matches
    // and the method returns an empty list.
    if (request == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, request);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices come from this query's own cursor rather than from another method, so a change to
      // one query's column set cannot shift the positions another query reads.
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfField = CursorUtil.getColumnIndexOrThrow(_cursor, "field");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfVTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "v_team_request");
      final int _cursorIndexOfHTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "h_team_request");
      final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
      final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfGameDate = CursorUtil.getColumnIndexOrThrow(_cursor, "game_date");
      final int _cursorIndexOfGameTime = CursorUtil.getColumnIndexOrThrow(_cursor, "game_time");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "risk");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndexOrThrow(_cursor, "win");
      final int _cursorIndexOfBetOption = CursorUtil.getColumnIndexOrThrow(_cursor, "bet_option");
      final int _cursorIndexOfSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedValue");
      final int _cursorIndexOfOldSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldSelectedValue");
      final int _cursorIndexOfFreshPick = CursorUtil.getColumnIndexOrThrow(_cursor, "freshPick");
      final int _cursorIndexOfSportName = CursorUtil.getColumnIndexOrThrow(_cursor, "sportName");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
      final int _cursorIndexOfHTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "hTeamName");
      final int _cursorIndexOfVTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "vTeamName");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfMaxUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "max_units");
      final int _cursorIndexOfCurrentUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "current_units");
      final int _cursorIndexOfRestUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_units");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfFightId = CursorUtil.getColumnIndexOrThrow(_cursor, "FightId");
      final int _cursorIndexOfAFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "A_FighterId");
      final int _cursorIndexOfAFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "A_Fighter_Name");
      final int _cursorIndexOfBFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "B_FighterId");
      final int _cursorIndexOfBFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "B_Fighter_Name");
      // The statement has no ORDER BY, so matching rows come back in whatever order SQLite's scan
      // yields, which can differ from getAllPicks.
      final List<PickEntity> _result = new ArrayList<PickEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PickEntity _item;
        final String _tmpRequest;
        if (_cursor.isNull(_cursorIndexOfRequest)) {
          _tmpRequest = null;
        } else {
          _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
        }
        final String _tmpField;
        if (_cursor.isNull(_cursorIndexOfField)) {
          _tmpField = null;
        } else {
          _tmpField = _cursor.getString(_cursorIndexOfField);
        }
        final String _tmpSport;
        if (_cursor.isNull(_cursorIndexOfSport)) {
          _tmpSport = null;
        } else {
          _tmpSport = _cursor.getString(_cursorIndexOfSport);
        }
        final String _tmpV_team_request;
        if (_cursor.isNull(_cursorIndexOfVTeamRequest)) {
          _tmpV_team_request = null;
        } else {
          _tmpV_team_request = _cursor.getString(_cursorIndexOfVTeamRequest);
        }
        final String _tmpH_team_request;
        if (_cursor.isNull(_cursorIndexOfHTeamRequest)) {
          _tmpH_team_request = null;
        } else {
          _tmpH_team_request = _cursor.getString(_cursorIndexOfHTeamRequest);
        }
        final String _tmpMenu;
        if (_cursor.isNull(_cursorIndexOfMenu)) {
          _tmpMenu = null;
        } else {
          _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
        }
        final String _tmpOption;
        if (_cursor.isNull(_cursorIndexOfOption)) {
          _tmpOption = null;
        } else {
          _tmpOption = _cursor.getString(_cursorIndexOfOption);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpGame_date;
        if (_cursor.isNull(_cursorIndexOfGameDate)) {
          _tmpGame_date = null;
        } else {
          _tmpGame_date = _cursor.getString(_cursorIndexOfGameDate);
        }
        final String _tmpGame_time;
        if (_cursor.isNull(_cursorIndexOfGameTime)) {
          _tmpGame_time = null;
        } else {
          _tmpGame_time = _cursor.getString(_cursorIndexOfGameTime);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final String _tmpRisk;
        if (_cursor.isNull(_cursorIndexOfRisk)) {
          _tmpRisk = null;
        } else {
          _tmpRisk = _cursor.getString(_cursorIndexOfRisk);
        }
        final String _tmpWin;
        if (_cursor.isNull(_cursorIndexOfWin)) {
          _tmpWin = null;
        } else {
          _tmpWin = _cursor.getString(_cursorIndexOfWin);
        }
        final String _tmpBet_option;
        if (_cursor.isNull(_cursorIndexOfBetOption)) {
          _tmpBet_option = null;
        } else {
          _tmpBet_option = _cursor.getString(_cursorIndexOfBetOption);
        }
        final String _tmpSelectedValue;
        if (_cursor.isNull(_cursorIndexOfSelectedValue)) {
          _tmpSelectedValue = null;
        } else {
          _tmpSelectedValue = _cursor.getString(_cursorIndexOfSelectedValue);
        }
        final String _tmpOldSelectedValue;
        if (_cursor.isNull(_cursorIndexOfOldSelectedValue)) {
          _tmpOldSelectedValue = null;
        } else {
          _tmpOldSelectedValue = _cursor.getString(_cursorIndexOfOldSelectedValue);
        }
        // Every row reaching this point passed the freshPick = 1 filter, so this flag reads true
        // for each returned pick.
        final boolean _tmpFreshPick;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFreshPick);
        _tmpFreshPick = _tmp != 0;
        final String _tmpSportName;
        if (_cursor.isNull(_cursorIndexOfSportName)) {
          _tmpSportName = null;
        } else {
          _tmpSportName = _cursor.getString(_cursorIndexOfSportName);
        }
        final String _tmpGameName;
        if (_cursor.isNull(_cursorIndexOfGameName)) {
          _tmpGameName = null;
        } else {
          _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        }
        final String _tmpHTeamName;
        if (_cursor.isNull(_cursorIndexOfHTeamName)) {
          _tmpHTeamName = null;
        } else {
          _tmpHTeamName = _cursor.getString(_cursorIndexOfHTeamName);
        }
        final String _tmpVTeamName;
        if (_cursor.isNull(_cursorIndexOfVTeamName)) {
          _tmpVTeamName = null;
        } else {
          _tmpVTeamName = _cursor.getString(_cursorIndexOfVTeamName);
        }
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final int _tmpMax_units;
        _tmpMax_units = _cursor.getInt(_cursorIndexOfMaxUnits);
        final int _tmpCurrent_units;
        _tmpCurrent_units = _cursor.getInt(_cursorIndexOfCurrentUnits);
        final int _tmpRest_units;
        _tmpRest_units = _cursor.getInt(_cursorIndexOfRestUnits);
        final String _tmpEvent_id;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEvent_id = null;
        } else {
          _tmpEvent_id = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpFightId;
        if (_cursor.isNull(_cursorIndexOfFightId)) {
          _tmpFightId = null;
        } else {
          _tmpFightId = _cursor.getString(_cursorIndexOfFightId);
        }
        final String _tmpA_FighterId;
        if (_cursor.isNull(_cursorIndexOfAFighterId)) {
          _tmpA_FighterId = null;
        } else {
          _tmpA_FighterId = _cursor.getString(_cursorIndexOfAFighterId);
        }
        final String _tmpA_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfAFighterName)) {
          _tmpA_Fighter_Name = null;
        } else {
          _tmpA_Fighter_Name = _cursor.getString(_cursorIndexOfAFighterName);
        }
        final String _tmpB_FighterId;
        if (_cursor.isNull(_cursorIndexOfBFighterId)) {
          _tmpB_FighterId = null;
        } else {
          _tmpB_FighterId = _cursor.getString(_cursorIndexOfBFighterId);
        }
        final String _tmpB_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfBFighterName)) {
          _tmpB_Fighter_Name = null;
        } else {
          _tmpB_Fighter_Name = _cursor.getString(_cursorIndexOfBFighterName);
        }
        // Row mapping is the same as in getAllPicks. Only the WHERE clause and the bound argument
        // differ, so a column change must be repeated in every read method.
        _item = new PickEntity(_tmpRequest,_tmpField,_tmpSport,_tmpV_team_request,_tmpH_team_request,_tmpMenu,_tmpOption,_tmpTitle,_tmpValue,_tmpGame_date,_tmpGame_time,_tmpDate,_tmpTime,_tmpRisk,_tmpWin,_tmpBet_option,_tmpSelectedValue,_tmpOldSelectedValue,_tmpFreshPick,_tmpSportName,_tmpGameName,_tmpHTeamName,_tmpVTeamName,_tmpDateTime,_tmpMax_units,_tmpCurrent_units,_tmpRest_units,_tmpEvent_id,_tmpFightId,_tmpA_FighterId,_tmpA_Fighter_Name,_tmpB_FighterId,_tmpB_Fighter_Name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds every pick, fresh or not, whose v_team_request and h_team_request both equal the given
  // values. Unlike the LIKE in getPickByRequest, = treats % and _ as ordinary characters.
  @Override
  public List<PickEntity> getPicksByTeams(final String h_team_request, final String v_team_request) {
    // The SQL names v_team_request first, so placeholder 1 takes the v value even though the
    // method's first parameter is h_team_request.
    final String _sql = "SELECT * FROM PickEntity WHERE v_team_request = ? AND h_team_request = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bound to index 1 to follow the SQL order. A caller who swaps the two team arguments searches
    // for the reversed pairing and gets only rows stored that way.
    if (v_team_request == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, v_team_request);
    }
    _argIndex = 2;
    // A null for either team binds NULL, and = NULL is never true, so the list is empty even if
    // some rows store NULL in that column.
    if (h_team_request == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, h_team_request);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfField = CursorUtil.getColumnIndexOrThrow(_cursor, "field");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfVTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "v_team_request");
      final int _cursorIndexOfHTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "h_team_request");
      final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
      final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfGameDate = CursorUtil.getColumnIndexOrThrow(_cursor, "game_date");
      final int _cursorIndexOfGameTime = CursorUtil.getColumnIndexOrThrow(_cursor, "game_time");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "risk");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndexOrThrow(_cursor, "win");
      final int _cursorIndexOfBetOption = CursorUtil.getColumnIndexOrThrow(_cursor, "bet_option");
      final int _cursorIndexOfSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedValue");
      final int _cursorIndexOfOldSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldSelectedValue");
      final int _cursorIndexOfFreshPick = CursorUtil.getColumnIndexOrThrow(_cursor, "freshPick");
      final int _cursorIndexOfSportName = CursorUtil.getColumnIndexOrThrow(_cursor, "sportName");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
      final int _cursorIndexOfHTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "hTeamName");
      final int _cursorIndexOfVTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "vTeamName");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfMaxUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "max_units");
      final int _cursorIndexOfCurrentUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "current_units");
      final int _cursorIndexOfRestUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_units");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfFightId = CursorUtil.getColumnIndexOrThrow(_cursor, "FightId");
      final int _cursorIndexOfAFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "A_FighterId");
      final int _cursorIndexOfAFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "A_Fighter_Name");
      final int _cursorIndexOfBFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "B_FighterId");
      final int _cursorIndexOfBFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "B_Fighter_Name");
      // No ORDER BY, so several picks on the same pair come back in SQLite's scan order.
      final List<PickEntity> _result = new ArrayList<PickEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PickEntity _item;
        final String _tmpRequest;
        if (_cursor.isNull(_cursorIndexOfRequest)) {
          _tmpRequest = null;
        } else {
          _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
        }
        final String _tmpField;
        if (_cursor.isNull(_cursorIndexOfField)) {
          _tmpField = null;
        } else {
          _tmpField = _cursor.getString(_cursorIndexOfField);
        }
        final String _tmpSport;
        if (_cursor.isNull(_cursorIndexOfSport)) {
          _tmpSport = null;
        } else {
          _tmpSport = _cursor.getString(_cursorIndexOfSport);
        }
        final String _tmpV_team_request;
        if (_cursor.isNull(_cursorIndexOfVTeamRequest)) {
          _tmpV_team_request = null;
        } else {
          _tmpV_team_request = _cursor.getString(_cursorIndexOfVTeamRequest);
        }
        final String _tmpH_team_request;
        if (_cursor.isNull(_cursorIndexOfHTeamRequest)) {
          _tmpH_team_request = null;
        } else {
          _tmpH_team_request = _cursor.getString(_cursorIndexOfHTeamRequest);
        }
        final String _tmpMenu;
        if (_cursor.isNull(_cursorIndexOfMenu)) {
          _tmpMenu = null;
        } else {
          _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
        }
        final String _tmpOption;
        if (_cursor.isNull(_cursorIndexOfOption)) {
          _tmpOption = null;
        } else {
          _tmpOption = _cursor.getString(_cursorIndexOfOption);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpGame_date;
        if (_cursor.isNull(_cursorIndexOfGameDate)) {
          _tmpGame_date = null;
        } else {
          _tmpGame_date = _cursor.getString(_cursorIndexOfGameDate);
        }
        final String _tmpGame_time;
        if (_cursor.isNull(_cursorIndexOfGameTime)) {
          _tmpGame_time = null;
        } else {
          _tmpGame_time = _cursor.getString(_cursorIndexOfGameTime);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final String _tmpRisk;
        if (_cursor.isNull(_cursorIndexOfRisk)) {
          _tmpRisk = null;
        } else {
          _tmpRisk = _cursor.getString(_cursorIndexOfRisk);
        }
        final String _tmpWin;
        if (_cursor.isNull(_cursorIndexOfWin)) {
          _tmpWin = null;
        } else {
          _tmpWin = _cursor.getString(_cursorIndexOfWin);
        }
        final String _tmpBet_option;
        if (_cursor.isNull(_cursorIndexOfBetOption)) {
          _tmpBet_option = null;
        } else {
          _tmpBet_option = _cursor.getString(_cursorIndexOfBetOption);
        }
        final String _tmpSelectedValue;
        if (_cursor.isNull(_cursorIndexOfSelectedValue)) {
          _tmpSelectedValue = null;
        } else {
          _tmpSelectedValue = _cursor.getString(_cursorIndexOfSelectedValue);
        }
        final String _tmpOldSelectedValue;
        if (_cursor.isNull(_cursorIndexOfOldSelectedValue)) {
          _tmpOldSelectedValue = null;
        } else {
          _tmpOldSelectedValue = _cursor.getString(_cursorIndexOfOldSelectedValue);
        }
        // This query does not filter on freshPick, so the flag can differ from row to row and
        // callers must check it to tell fresh picks from history.
        final boolean _tmpFreshPick;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFreshPick);
        _tmpFreshPick = _tmp != 0;
        final String _tmpSportName;
        if (_cursor.isNull(_cursorIndexOfSportName)) {
          _tmpSportName = null;
        } else {
          _tmpSportName = _cursor.getString(_cursorIndexOfSportName);
        }
        final String _tmpGameName;
        if (_cursor.isNull(_cursorIndexOfGameName)) {
          _tmpGameName = null;
        } else {
          _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        }
        final String _tmpHTeamName;
        if (_cursor.isNull(_cursorIndexOfHTeamName)) {
          _tmpHTeamName = null;
        } else {
          _tmpHTeamName = _cursor.getString(_cursorIndexOfHTeamName);
        }
        final String _tmpVTeamName;
        if (_cursor.isNull(_cursorIndexOfVTeamName)) {
          _tmpVTeamName = null;
        } else {
          _tmpVTeamName = _cursor.getString(_cursorIndexOfVTeamName);
        }
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final int _tmpMax_units;
        _tmpMax_units = _cursor.getInt(_cursorIndexOfMaxUnits);
        final int _tmpCurrent_units;
        _tmpCurrent_units = _cursor.getInt(_cursorIndexOfCurrentUnits);
        final int _tmpRest_units;
        _tmpRest_units = _cursor.getInt(_cursorIndexOfRestUnits);
        final String _tmpEvent_id;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEvent_id = null;
        } else {
          _tmpEvent_id = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpFightId;
        if (_cursor.isNull(_cursorIndexOfFightId)) {
          _tmpFightId = null;
        } else {
          _tmpFightId = _cursor.getString(_cursorIndexOfFightId);
        }
        final String _tmpA_FighterId;
        if (_cursor.isNull(_cursorIndexOfAFighterId)) {
          _tmpA_FighterId = null;
        } else {
          _tmpA_FighterId = _cursor.getString(_cursorIndexOfAFighterId);
        }
        final String _tmpA_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfAFighterName)) {
          _tmpA_Fighter_Name = null;
        } else {
          _tmpA_Fighter_Name = _cursor.getString(_cursorIndexOfAFighterName);
        }
        final String _tmpB_FighterId;
        if (_cursor.isNull(_cursorIndexOfBFighterId)) {
          _tmpB_FighterId = null;
        } else {
          _tmpB_FighterId = _cursor.getString(_cursorIndexOfBFighterId);
        }
        final String _tmpB_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfBFighterName)) {
          _tmpB_Fighter_Name = null;
        } else {
          _tmpB_Fighter_Name = _cursor.getString(_cursorIndexOfBFighterName);
        }
        _item = new PickEntity(_tmpRequest,_tmpField,_tmpSport,_tmpV_team_request,_tmpH_team_request,_tmpMenu,_tmpOption,_tmpTitle,_tmpValue,_tmpGame_date,_tmpGame_time,_tmpDate,_tmpTime,_tmpRisk,_tmpWin,_tmpBet_option,_tmpSelectedValue,_tmpOldSelectedValue,_tmpFreshPick,_tmpSportName,_tmpGameName,_tmpHTeamName,_tmpVTeamName,_tmpDateTime,_tmpMax_units,_tmpCurrent_units,_tmpRest_units,_tmpEvent_id,_tmpFightId,_tmpA_FighterId,_tmpA_Fighter_Name,_tmpB_FighterId,_tmpB_Fighter_Name);
        _result.add(_item);
      }
      // Returns a new list on each call. Changes the caller makes to it or to its entities reach
      // the table only through insertPick or updatePick.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only picks stored with freshPick = 1, in no particular order.
  @Override
  public List<PickEntity> getFreshPicks() {
    // Filters on exactly 1, the value bind writes for true. Together with getHistoryPicks'
    // freshPick = 0, it covers every row whose flag was written by this class.
    final String _sql = "SELECT * FROM PickEntity WHERE freshPick = 1";
    // Zero bind arguments, so the pooled query needs no binding before execution.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfField = CursorUtil.getColumnIndexOrThrow(_cursor, "field");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfVTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "v_team_request");
      final int _cursorIndexOfHTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "h_team_request");
      final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
      final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfGameDate = CursorUtil.getColumnIndexOrThrow(_cursor, "game_date");
      final int _cursorIndexOfGameTime = CursorUtil.getColumnIndexOrThrow(_cursor, "game_time");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "risk");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndexOrThrow(_cursor, "win");
      final int _cursorIndexOfBetOption = CursorUtil.getColumnIndexOrThrow(_cursor, "bet_option");
      final int _cursorIndexOfSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedValue");
      final int _cursorIndexOfOldSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldSelectedValue");
      final int _cursorIndexOfFreshPick = CursorUtil.getColumnIndexOrThrow(_cursor, "freshPick");
      final int _cursorIndexOfSportName = CursorUtil.getColumnIndexOrThrow(_cursor, "sportName");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
      final int _cursorIndexOfHTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "hTeamName");
      final int _cursorIndexOfVTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "vTeamName");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfMaxUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "max_units");
      final int _cursorIndexOfCurrentUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "current_units");
      final int _cursorIndexOfRestUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_units");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfFightId = CursorUtil.getColumnIndexOrThrow(_cursor, "FightId");
      final int _cursorIndexOfAFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "A_FighterId");
      final int _cursorIndexOfAFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "A_Fighter_Name");
      final int _cursorIndexOfBFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "B_FighterId");
      final int _cursorIndexOfBFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "B_Fighter_Name");
      // Empty when no fresh picks are stored, for example right after removeFreshPicks or
      // removeAll.
      final List<PickEntity> _result = new ArrayList<PickEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PickEntity _item;
        final String _tmpRequest;
        if (_cursor.isNull(_cursorIndexOfRequest)) {
          _tmpRequest = null;
        } else {
          _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
        }
        final String _tmpField;
        if (_cursor.isNull(_cursorIndexOfField)) {
          _tmpField = null;
        } else {
          _tmpField = _cursor.getString(_cursorIndexOfField);
        }
        final String _tmpSport;
        if (_cursor.isNull(_cursorIndexOfSport)) {
          _tmpSport = null;
        } else {
          _tmpSport = _cursor.getString(_cursorIndexOfSport);
        }
        final String _tmpV_team_request;
        if (_cursor.isNull(_cursorIndexOfVTeamRequest)) {
          _tmpV_team_request = null;
        } else {
          _tmpV_team_request = _cursor.getString(_cursorIndexOfVTeamRequest);
        }
        final String _tmpH_team_request;
        if (_cursor.isNull(_cursorIndexOfHTeamRequest)) {
          _tmpH_team_request = null;
        } else {
          _tmpH_team_request = _cursor.getString(_cursorIndexOfHTeamRequest);
        }
        final String _tmpMenu;
        if (_cursor.isNull(_cursorIndexOfMenu)) {
          _tmpMenu = null;
        } else {
          _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
        }
        final String _tmpOption;
        if (_cursor.isNull(_cursorIndexOfOption)) {
          _tmpOption = null;
        } else {
          _tmpOption = _cursor.getString(_cursorIndexOfOption);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpGame_date;
        if (_cursor.isNull(_cursorIndexOfGameDate)) {
          _tmpGame_date = null;
        } else {
          _tmpGame_date = _cursor.getString(_cursorIndexOfGameDate);
        }
        final String _tmpGame_time;
        if (_cursor.isNull(_cursorIndexOfGameTime)) {
          _tmpGame_time = null;
        } else {
          _tmpGame_time = _cursor.getString(_cursorIndexOfGameTime);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final String _tmpRisk;
        if (_cursor.isNull(_cursorIndexOfRisk)) {
          _tmpRisk = null;
        } else {
          _tmpRisk = _cursor.getString(_cursorIndexOfRisk);
        }
        final String _tmpWin;
        if (_cursor.isNull(_cursorIndexOfWin)) {
          _tmpWin = null;
        } else {
          _tmpWin = _cursor.getString(_cursorIndexOfWin);
        }
        final String _tmpBet_option;
        if (_cursor.isNull(_cursorIndexOfBetOption)) {
          _tmpBet_option = null;
        } else {
          _tmpBet_option = _cursor.getString(_cursorIndexOfBetOption);
        }
        final String _tmpSelectedValue;
        if (_cursor.isNull(_cursorIndexOfSelectedValue)) {
          _tmpSelectedValue = null;
        } else {
          _tmpSelectedValue = _cursor.getString(_cursorIndexOfSelectedValue);
        }
        final String _tmpOldSelectedValue;
        if (_cursor.isNull(_cursorIndexOfOldSelectedValue)) {
          _tmpOldSelectedValue = null;
        } else {
          _tmpOldSelectedValue = _cursor.getString(_cursorIndexOfOldSelectedValue);
        }
        final boolean _tmpFreshPick;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFreshPick);
        _tmpFreshPick = _tmp != 0;
        final String _tmpSportName;
        if (_cursor.isNull(_cursorIndexOfSportName)) {
          _tmpSportName = null;
        } else {
          _tmpSportName = _cursor.getString(_cursorIndexOfSportName);
        }
        final String _tmpGameName;
        if (_cursor.isNull(_cursorIndexOfGameName)) {
          _tmpGameName = null;
        } else {
          _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        }
        final String _tmpHTeamName;
        if (_cursor.isNull(_cursorIndexOfHTeamName)) {
          _tmpHTeamName = null;
        } else {
          _tmpHTeamName = _cursor.getString(_cursorIndexOfHTeamName);
        }
        final String _tmpVTeamName;
        if (_cursor.isNull(_cursorIndexOfVTeamName)) {
          _tmpVTeamName = null;
        } else {
          _tmpVTeamName = _cursor.getString(_cursorIndexOfVTeamName);
        }
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final int _tmpMax_units;
        _tmpMax_units = _cursor.getInt(_cursorIndexOfMaxUnits);
        final int _tmpCurrent_units;
        _tmpCurrent_units = _cursor.getInt(_cursorIndexOfCurrentUnits);
        final int _tmpRest_units;
        _tmpRest_units = _cursor.getInt(_cursorIndexOfRestUnits);
        final String _tmpEvent_id;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEvent_id = null;
        } else {
          _tmpEvent_id = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpFightId;
        if (_cursor.isNull(_cursorIndexOfFightId)) {
          _tmpFightId = null;
        } else {
          _tmpFightId = _cursor.getString(_cursorIndexOfFightId);
        }
        final String _tmpA_FighterId;
        if (_cursor.isNull(_cursorIndexOfAFighterId)) {
          _tmpA_FighterId = null;
        } else {
          _tmpA_FighterId = _cursor.getString(_cursorIndexOfAFighterId);
        }
        final String _tmpA_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfAFighterName)) {
          _tmpA_Fighter_Name = null;
        } else {
          _tmpA_Fighter_Name = _cursor.getString(_cursorIndexOfAFighterName);
        }
        final String _tmpB_FighterId;
        if (_cursor.isNull(_cursorIndexOfBFighterId)) {
          _tmpB_FighterId = null;
        } else {
          _tmpB_FighterId = _cursor.getString(_cursorIndexOfBFighterId);
        }
        final String _tmpB_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfBFighterName)) {
          _tmpB_Fighter_Name = null;
        } else {
          _tmpB_Fighter_Name = _cursor.getString(_cursorIndexOfBFighterName);
        }
        // Positional arguments in the same order as the other read methods. An added column must
        // also be inserted at its constructor position here.
        _item = new PickEntity(_tmpRequest,_tmpField,_tmpSport,_tmpV_team_request,_tmpH_team_request,_tmpMenu,_tmpOption,_tmpTitle,_tmpValue,_tmpGame_date,_tmpGame_time,_tmpDate,_tmpTime,_tmpRisk,_tmpWin,_tmpBet_option,_tmpSelectedValue,_tmpOldSelectedValue,_tmpFreshPick,_tmpSportName,_tmpGameName,_tmpHTeamName,_tmpVTeamName,_tmpDateTime,_tmpMax_units,_tmpCurrent_units,_tmpRest_units,_tmpEvent_id,_tmpFightId,_tmpA_FighterId,_tmpA_Fighter_Name,_tmpB_FighterId,_tmpB_Fighter_Name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns picks stored with freshPick = 0, the complement of getFreshPicks. removeFreshPicks
  // does not affect these rows. Only removeAll or deleting rows one at a time clears them.
  @Override
  public List<PickEntity> getHistoryPicks() {
    // Matches exactly 0, the value bind writes for false. No ORDER BY is applied.
    final String _sql = "SELECT * FROM PickEntity WHERE freshPick = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfField = CursorUtil.getColumnIndexOrThrow(_cursor, "field");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfVTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "v_team_request");
      final int _cursorIndexOfHTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "h_team_request");
      final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
      final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfGameDate = CursorUtil.getColumnIndexOrThrow(_cursor, "game_date");
      final int _cursorIndexOfGameTime = CursorUtil.getColumnIndexOrThrow(_cursor, "game_time");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "risk");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndexOrThrow(_cursor, "win");
      final int _cursorIndexOfBetOption = CursorUtil.getColumnIndexOrThrow(_cursor, "bet_option");
      final int _cursorIndexOfSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedValue");
      final int _cursorIndexOfOldSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldSelectedValue");
      final int _cursorIndexOfFreshPick = CursorUtil.getColumnIndexOrThrow(_cursor, "freshPick");
      final int _cursorIndexOfSportName = CursorUtil.getColumnIndexOrThrow(_cursor, "sportName");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
      final int _cursorIndexOfHTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "hTeamName");
      final int _cursorIndexOfVTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "vTeamName");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfMaxUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "max_units");
      final int _cursorIndexOfCurrentUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "current_units");
      final int _cursorIndexOfRestUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_units");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfFightId = CursorUtil.getColumnIndexOrThrow(_cursor, "FightId");
      final int _cursorIndexOfAFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "A_FighterId");
      final int _cursorIndexOfAFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "A_Fighter_Name");
      final int _cursorIndexOfBFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "B_FighterId");
      final int _cursorIndexOfBFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "B_Fighter_Name");
      final List<PickEntity> _result = new ArrayList<PickEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PickEntity _item;
        final String _tmpRequest;
        if (_cursor.isNull(_cursorIndexOfRequest)) {
          _tmpRequest = null;
        } else {
          _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
        }
        final String _tmpField;
        if (_cursor.isNull(_cursorIndexOfField)) {
          _tmpField = null;
        } else {
          _tmpField = _cursor.getString(_cursorIndexOfField);
        }
        final String _tmpSport;
        if (_cursor.isNull(_cursorIndexOfSport)) {
          _tmpSport = null;
        } else {
          _tmpSport = _cursor.getString(_cursorIndexOfSport);
        }
        final String _tmpV_team_request;
        if (_cursor.isNull(_cursorIndexOfVTeamRequest)) {
          _tmpV_team_request = null;
        } else {
          _tmpV_team_request = _cursor.getString(_cursorIndexOfVTeamRequest);
        }
        final String _tmpH_team_request;
        if (_cursor.isNull(_cursorIndexOfHTeamRequest)) {
          _tmpH_team_request = null;
        } else {
          _tmpH_team_request = _cursor.getString(_cursorIndexOfHTeamRequest);
        }
        final String _tmpMenu;
        if (_cursor.isNull(_cursorIndexOfMenu)) {
          _tmpMenu = null;
        } else {
          _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
        }
        final String _tmpOption;
        if (_cursor.isNull(_cursorIndexOfOption)) {
          _tmpOption = null;
        } else {
          _tmpOption = _cursor.getString(_cursorIndexOfOption);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpGame_date;
        if (_cursor.isNull(_cursorIndexOfGameDate)) {
          _tmpGame_date = null;
        } else {
          _tmpGame_date = _cursor.getString(_cursorIndexOfGameDate);
        }
        final String _tmpGame_time;
        if (_cursor.isNull(_cursorIndexOfGameTime)) {
          _tmpGame_time = null;
        } else {
          _tmpGame_time = _cursor.getString(_cursorIndexOfGameTime);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final String _tmpRisk;
        if (_cursor.isNull(_cursorIndexOfRisk)) {
          _tmpRisk = null;
        } else {
          _tmpRisk = _cursor.getString(_cursorIndexOfRisk);
        }
        final String _tmpWin;
        if (_cursor.isNull(_cursorIndexOfWin)) {
          _tmpWin = null;
        } else {
          _tmpWin = _cursor.getString(_cursorIndexOfWin);
        }
        final String _tmpBet_option;
        if (_cursor.isNull(_cursorIndexOfBetOption)) {
          _tmpBet_option = null;
        } else {
          _tmpBet_option = _cursor.getString(_cursorIndexOfBetOption);
        }
        final String _tmpSelectedValue;
        if (_cursor.isNull(_cursorIndexOfSelectedValue)) {
          _tmpSelectedValue = null;
        } else {
          _tmpSelectedValue = _cursor.getString(_cursorIndexOfSelectedValue);
        }
        final String _tmpOldSelectedValue;
        if (_cursor.isNull(_cursorIndexOfOldSelectedValue)) {
          _tmpOldSelectedValue = null;
        } else {
          _tmpOldSelectedValue = _cursor.getString(_cursorIndexOfOldSelectedValue);
        }
        final boolean _tmpFreshPick;
        final int _tmp;
        // Reads false for every row returned here, given the freshPick = 0 filter above.
        _tmp = _cursor.getInt(_cursorIndexOfFreshPick);
        _tmpFreshPick = _tmp != 0;
        final String _tmpSportName;
        if (_cursor.isNull(_cursorIndexOfSportName)) {
          _tmpSportName = null;
        } else {
          _tmpSportName = _cursor.getString(_cursorIndexOfSportName);
        }
        final String _tmpGameName;
        if (_cursor.isNull(_cursorIndexOfGameName)) {
          _tmpGameName = null;
        } else {
          _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        }
        final String _tmpHTeamName;
        if (_cursor.isNull(_cursorIndexOfHTeamName)) {
          _tmpHTeamName = null;
        } else {
          _tmpHTeamName = _cursor.getString(_cursorIndexOfHTeamName);
        }
        final String _tmpVTeamName;
        if (_cursor.isNull(_cursorIndexOfVTeamName)) {
          _tmpVTeamName = null;
        } else {
          _tmpVTeamName = _cursor.getString(_cursorIndexOfVTeamName);
        }
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final int _tmpMax_units;
        _tmpMax_units = _cursor.getInt(_cursorIndexOfMaxUnits);
        final int _tmpCurrent_units;
        _tmpCurrent_units = _cursor.getInt(_cursorIndexOfCurrentUnits);
        final int _tmpRest_units;
        _tmpRest_units = _cursor.getInt(_cursorIndexOfRestUnits);
        final String _tmpEvent_id;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEvent_id = null;
        } else {
          _tmpEvent_id = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpFightId;
        if (_cursor.isNull(_cursorIndexOfFightId)) {
          _tmpFightId = null;
        } else {
          _tmpFightId = _cursor.getString(_cursorIndexOfFightId);
        }
        final String _tmpA_FighterId;
        if (_cursor.isNull(_cursorIndexOfAFighterId)) {
          _tmpA_FighterId = null;
        } else {
          _tmpA_FighterId = _cursor.getString(_cursorIndexOfAFighterId);
        }
        final String _tmpA_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfAFighterName)) {
          _tmpA_Fighter_Name = null;
        } else {
          _tmpA_Fighter_Name = _cursor.getString(_cursorIndexOfAFighterName);
        }
        final String _tmpB_FighterId;
        if (_cursor.isNull(_cursorIndexOfBFighterId)) {
          _tmpB_FighterId = null;
        } else {
          _tmpB_FighterId = _cursor.getString(_cursorIndexOfBFighterId);
        }
        final String _tmpB_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfBFighterName)) {
          _tmpB_Fighter_Name = null;
        } else {
          _tmpB_Fighter_Name = _cursor.getString(_cursorIndexOfBFighterName);
        }
        // Each row becomes a new object, so two calls return separate instances even for unchanged
        // rows.
        _item = new PickEntity(_tmpRequest,_tmpField,_tmpSport,_tmpV_team_request,_tmpH_team_request,_tmpMenu,_tmpOption,_tmpTitle,_tmpValue,_tmpGame_date,_tmpGame_time,_tmpDate,_tmpTime,_tmpRisk,_tmpWin,_tmpBet_option,_tmpSelectedValue,_tmpOldSelectedValue,_tmpFreshPick,_tmpSportName,_tmpGameName,_tmpHTeamName,_tmpVTeamName,_tmpDateTime,_tmpMax_units,_tmpCurrent_units,_tmpRest_units,_tmpEvent_id,_tmpFightId,_tmpA_FighterId,_tmpA_Fighter_Name,_tmpB_FighterId,_tmpB_Fighter_Name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects every row with freshPick = 1, with no further condition and no ORDER BY. While the
  // table is unchanged between calls it returns the same rows as getFreshPicks. Nothing in the
  // statement reads the `option` column.
  @Override
  public List<PickEntity> getFreshPicksByOption() {
    // The statement text is identical to the one in getFreshPicks, so any difference between the
    // two results comes only from table changes made between the calls.
    final String _sql = "SELECT * FROM PickEntity WHERE freshPick = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfField = CursorUtil.getColumnIndexOrThrow(_cursor, "field");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfVTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "v_team_request");
      final int _cursorIndexOfHTeamRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "h_team_request");
      final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
      final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfGameDate = CursorUtil.getColumnIndexOrThrow(_cursor, "game_date");
      final int _cursorIndexOfGameTime = CursorUtil.getColumnIndexOrThrow(_cursor, "game_time");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "risk");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndexOrThrow(_cursor, "win");
      final int _cursorIndexOfBetOption = CursorUtil.getColumnIndexOrThrow(_cursor, "bet_option");
      final int _cursorIndexOfSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedValue");
      final int _cursorIndexOfOldSelectedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "oldSelectedValue");
      final int _cursorIndexOfFreshPick = CursorUtil.getColumnIndexOrThrow(_cursor, "freshPick");
      final int _cursorIndexOfSportName = CursorUtil.getColumnIndexOrThrow(_cursor, "sportName");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
      final int _cursorIndexOfHTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "hTeamName");
      final int _cursorIndexOfVTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "vTeamName");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfMaxUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "max_units");
      final int _cursorIndexOfCurrentUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "current_units");
      final int _cursorIndexOfRestUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_units");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfFightId = CursorUtil.getColumnIndexOrThrow(_cursor, "FightId");
      final int _cursorIndexOfAFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "A_FighterId");
      final int _cursorIndexOfAFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "A_Fighter_Name");
      final int _cursorIndexOfBFighterId = CursorUtil.getColumnIndexOrThrow(_cursor, "B_FighterId");
      final int _cursorIndexOfBFighterName = CursorUtil.getColumnIndexOrThrow(_cursor, "B_Fighter_Name");
      final List<PickEntity> _result = new ArrayList<PickEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PickEntity _item;
        final String _tmpRequest;
        if (_cursor.isNull(_cursorIndexOfRequest)) {
          _tmpRequest = null;
        } else {
          _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
        }
        final String _tmpField;
        if (_cursor.isNull(_cursorIndexOfField)) {
          _tmpField = null;
        } else {
          _tmpField = _cursor.getString(_cursorIndexOfField);
        }
        final String _tmpSport;
        if (_cursor.isNull(_cursorIndexOfSport)) {
          _tmpSport = null;
        } else {
          _tmpSport = _cursor.getString(_cursorIndexOfSport);
        }
        final String _tmpV_team_request;
        if (_cursor.isNull(_cursorIndexOfVTeamRequest)) {
          _tmpV_team_request = null;
        } else {
          _tmpV_team_request = _cursor.getString(_cursorIndexOfVTeamRequest);
        }
        final String _tmpH_team_request;
        if (_cursor.isNull(_cursorIndexOfHTeamRequest)) {
          _tmpH_team_request = null;
        } else {
          _tmpH_team_request = _cursor.getString(_cursorIndexOfHTeamRequest);
        }
        final String _tmpMenu;
        if (_cursor.isNull(_cursorIndexOfMenu)) {
          _tmpMenu = null;
        } else {
          _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
        }
        final String _tmpOption;
        if (_cursor.isNull(_cursorIndexOfOption)) {
          _tmpOption = null;
        } else {
          _tmpOption = _cursor.getString(_cursorIndexOfOption);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpGame_date;
        if (_cursor.isNull(_cursorIndexOfGameDate)) {
          _tmpGame_date = null;
        } else {
          _tmpGame_date = _cursor.getString(_cursorIndexOfGameDate);
        }
        final String _tmpGame_time;
        if (_cursor.isNull(_cursorIndexOfGameTime)) {
          _tmpGame_time = null;
        } else {
          _tmpGame_time = _cursor.getString(_cursorIndexOfGameTime);
        }
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final String _tmpRisk;
        if (_cursor.isNull(_cursorIndexOfRisk)) {
          _tmpRisk = null;
        } else {
          _tmpRisk = _cursor.getString(_cursorIndexOfRisk);
        }
        final String _tmpWin;
        if (_cursor.isNull(_cursorIndexOfWin)) {
          _tmpWin = null;
        } else {
          _tmpWin = _cursor.getString(_cursorIndexOfWin);
        }
        final String _tmpBet_option;
        if (_cursor.isNull(_cursorIndexOfBetOption)) {
          _tmpBet_option = null;
        } else {
          _tmpBet_option = _cursor.getString(_cursorIndexOfBetOption);
        }
        final String _tmpSelectedValue;
        if (_cursor.isNull(_cursorIndexOfSelectedValue)) {
          _tmpSelectedValue = null;
        } else {
          _tmpSelectedValue = _cursor.getString(_cursorIndexOfSelectedValue);
        }
        final String _tmpOldSelectedValue;
        if (_cursor.isNull(_cursorIndexOfOldSelectedValue)) {
          _tmpOldSelectedValue = null;
        } else {
          _tmpOldSelectedValue = _cursor.getString(_cursorIndexOfOldSelectedValue);
        }
        final boolean _tmpFreshPick;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFreshPick);
        _tmpFreshPick = _tmp != 0;
        final String _tmpSportName;
        if (_cursor.isNull(_cursorIndexOfSportName)) {
          _tmpSportName = null;
        } else {
          _tmpSportName = _cursor.getString(_cursorIndexOfSportName);
        }
        final String _tmpGameName;
        if (_cursor.isNull(_cursorIndexOfGameName)) {
          _tmpGameName = null;
        } else {
          _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        }
        final String _tmpHTeamName;
        if (_cursor.isNull(_cursorIndexOfHTeamName)) {
          _tmpHTeamName = null;
        } else {
          _tmpHTeamName = _cursor.getString(_cursorIndexOfHTeamName);
        }
        final String _tmpVTeamName;
        if (_cursor.isNull(_cursorIndexOfVTeamName)) {
          _tmpVTeamName = null;
        } else {
          _tmpVTeamName = _cursor.getString(_cursorIndexOfVTeamName);
        }
        final long _tmpDateTime;
        _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
        final int _tmpMax_units;
        _tmpMax_units = _cursor.getInt(_cursorIndexOfMaxUnits);
        final int _tmpCurrent_units;
        _tmpCurrent_units = _cursor.getInt(_cursorIndexOfCurrentUnits);
        final int _tmpRest_units;
        _tmpRest_units = _cursor.getInt(_cursorIndexOfRestUnits);
        final String _tmpEvent_id;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEvent_id = null;
        } else {
          _tmpEvent_id = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpFightId;
        if (_cursor.isNull(_cursorIndexOfFightId)) {
          _tmpFightId = null;
        } else {
          _tmpFightId = _cursor.getString(_cursorIndexOfFightId);
        }
        final String _tmpA_FighterId;
        if (_cursor.isNull(_cursorIndexOfAFighterId)) {
          _tmpA_FighterId = null;
        } else {
          _tmpA_FighterId = _cursor.getString(_cursorIndexOfAFighterId);
        }
        final String _tmpA_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfAFighterName)) {
          _tmpA_Fighter_Name = null;
        } else {
          _tmpA_Fighter_Name = _cursor.getString(_cursorIndexOfAFighterName);
        }
        final String _tmpB_FighterId;
        if (_cursor.isNull(_cursorIndexOfBFighterId)) {
          _tmpB_FighterId = null;
        } else {
          _tmpB_FighterId = _cursor.getString(_cursorIndexOfBFighterId);
        }
        final String _tmpB_Fighter_Name;
        if (_cursor.isNull(_cursorIndexOfBFighterName)) {
          _tmpB_Fighter_Name = null;
        } else {
          _tmpB_Fighter_Name = _cursor.getString(_cursorIndexOfBFighterName);
        }
        _item = new PickEntity(_tmpRequest,_tmpField,_tmpSport,_tmpV_team_request,_tmpH_team_request,_tmpMenu,_tmpOption,_tmpTitle,_tmpValue,_tmpGame_date,_tmpGame_time,_tmpDate,_tmpTime,_tmpRisk,_tmpWin,_tmpBet_option,_tmpSelectedValue,_tmpOldSelectedValue,_tmpFreshPick,_tmpSportName,_tmpGameName,_tmpHTeamName,_tmpVTeamName,_tmpDateTime,_tmpMax_units,_tmpCurrent_units,_tmpRest_units,_tmpEvent_id,_tmpFightId,_tmpA_FighterId,_tmpA_Fighter_Name,_tmpB_FighterId,_tmpB_Fighter_Name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no type converters are needed: every column maps directly to String, boolean, int
  // or long through the bind and cursor calls above, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
