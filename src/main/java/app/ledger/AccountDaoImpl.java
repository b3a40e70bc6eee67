/*
 * Implements AccountDao against a Room database table of ledger entries, with hand-written SQL for
 * each method. Each read method binds its arguments into a pooled RoomSQLiteQuery as soon as it is
 * called. It then wraps a Callable that runs that statement, maps each cursor row into a bean and
 * closes the cursor. The Observable reads hand that Callable to Tasks.buildTask, while
 * observeEntriesByDate wraps it in a Single. Writes go through three adapters built once in the
 * constructor, and each runs inside a transaction only when its Completable is subscribed.
 */
package app.ledger;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.task.Tasks;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

@SuppressWarnings("unchecked")
public final class AccountDaoImpl implements AccountDao {
  /**
   * Shared by every query and every adapter in this class.
   */
  public final RoomDatabase database;

  /**
   * Writes all twelve columns of a bean in one INSERT, reused for every entry passed to
   * insertEntries.
   */
  public final EntityInsertionAdapter<AccountBean> insertionAdapter;

  /**
   * Removes rows by key, using only the bean's uid.
   */
  public final EntityDeletionOrUpdateAdapter<AccountBean> deletionAdapter;

  /**
   * Rewrites every column of the row whose uid equals the bean's uid.
   */
  public final EntityDeletionOrUpdateAdapter<AccountBean> updateAdapter;

  @Override
  public Observable<List<AccountBean>> getAccountEntries(String accountName, int type) {
    // Returns at most 1000 rows for one type flag and one account. Without ORDER BY, SQLite
    // decides their order and, past 1000 matches, which rows are returned.
    final String _sql = "SELECT * FROM dataAccount WHERE type_tag=? AND account_name=? LIMIT 1000";
    // Pooled statement sized for two arguments; it goes back to the pool in the callable's
    // finalize, not at the end of this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders are 1-based: position 1 is type_tag and position 2 is account_name. The
    // adapters store type_tag as 1 or 0, so only a type of 1 or 0 can match rows written through
    // this class.
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // A null name binds SQL NULL, and account_name=NULL is never true in SQLite, so a null name
    // yields an empty list rather than an error.
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    final String[] _tableNames = {"dataAccount"};
    // The returned Observable is whatever Tasks.buildTask makes from the database, the false flag,
    // the table names and this callable.
    return Tasks.buildTask(database, false, _tableNames, new Callable<List<AccountBean>>() {
      @Override
      public List<AccountBean> call() {
        // The statement was bound once, when the method was called, so every run of this callable
        // queries with those same arguments.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name on each run; if a column is missing, getColumnIndexOrThrow
          // throws instead of reading a wrong position.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStringTime = CursorUtil.getColumnIndexOrThrow(_cursor, "String_time");
          final int _cursorIndexOfTypeTag = CursorUtil.getColumnIndexOrThrow(_cursor, "type_tag");
          final int _cursorIndexOfTypeDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "type_detail");
          final int _cursorIndexOfTypeDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "type_describe");
          final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
          // Sized to the row count; no matching rows gives an empty list, never null.
          final List<AccountBean> _result = new ArrayList<AccountBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AccountBean _item;
            final String _tmpAccountName;
            // Nullable text columns are checked with isNull, so SQL NULL stays null in the bean
            // instead of being read as text.
            if (_cursor.isNull(_cursorIndexOfAccountName)) {
              _tmpAccountName = null;
            } else {
              _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            }
            final long _tmpTimestamp;
            // Numeric columns are read directly, without a null check.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpStringTime;
            if (_cursor.isNull(_cursorIndexOfStringTime)) {
              _tmpStringTime = null;
            } else {
              _tmpStringTime = _cursor.getString(_cursorIndexOfStringTime);
            }
            final boolean _tmpTypeTag;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTypeTag);
            // A stored 0 reads as false and any other value as true, the reverse of the 1 or 0 the
            // adapters write.
            _tmpTypeTag = _tmp != 0;
            final String _tmpTypeDetail;
            if (_cursor.isNull(_cursorIndexOfTypeDetail)) {
              _tmpTypeDetail = null;
            } else {
              _tmpTypeDetail = _cursor.getString(_cursorIndexOfTypeDetail);
            }
            final String _tmpTypeDescribe;
            if (_cursor.isNull(_cursorIndexOfTypeDescribe)) {
              _tmpTypeDescribe = null;
            } else {
              _tmpTypeDescribe = _cursor.getString(_cursorIndexOfTypeDescribe);
            }
            final long _tmpMoney;
            _tmpMoney = _cursor.getLong(_cursorIndexOfMoney);
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            // uid and colorIndex are not constructor arguments, so they are assigned on the built
            // bean afterwards.
            _item = new AccountBean(_tmpAccountName,_tmpTimestamp,_tmpStringTime,_tmpTypeTag,_tmpTypeDetail,_tmpTypeDescribe,_tmpMoney,_tmpUnit,_tmpColor,_tmpRemark);
            _item.uid = _cursor.getInt(_cursorIndexOfUid);
            _item.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed even when a column lookup or a read throws.
          _cursor.close();
        }
      }

      // Runs when the callable is garbage-collected and returns the statement to Room's pool. It
      // cannot be released after one run, because later runs reuse the same bound statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<MoneySummary>> getYearlyTotals(String accountName, int type) {
    // Groups by the four-digit year that strftime takes from String_time and sums money for each
    // year. For example, entries of 150 and 250 in the same year give one MoneySummary with total
    // 400. String_time values that strftime cannot parse give NULL, so they are summed together
    // into one row whose date is null.
    final String _sql = "SELECT strftime('%Y',String_time) As strDate,SUM(money) AS sumMoney FROM dataaccount WHERE type_tag=? AND account_name=? GROUP BY strftime( '%Y', String_time )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    // Written in lower case; SQLite treats table names without regard to ASCII case, so this is
    // the same table as dataAccount.
    final String[] _tableNames = {"dataaccount"};
    return Tasks.buildTask(database, false, _tableNames, new Callable<List<MoneySummary>>() {
      @Override
      public List<MoneySummary> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // The aliases strDate and sumMoney from the SQL are the column names read here.
          final int _cursorIndexOfStrDate = CursorUtil.getColumnIndexOrThrow(_cursor, "strDate");
          final int _cursorIndexOfSumMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "sumMoney");
          final List<MoneySummary> _result = new ArrayList<MoneySummary>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MoneySummary _item;
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfStrDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfStrDate);
            }
            final long _tmpTotal;
            _tmpTotal = _cursor.getLong(_cursorIndexOfSumMoney);
            _item = new MoneySummary();
            // The no-argument constructor is used, and both fields are set afterwards.
            _item.date = _tmpDate;
            _item.total = _tmpTotal;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<MoneySummary>> getMonthlyTotalsByYear(String accountName, int type,
      String dateStr) {
    // dateStr must be a year in the four-digit form that strftime('%Y') produces. Rows of that
    // year are grouped by year and month, so the result holds at most twelve MoneySummary rows,
    // dated in 'YYYY-MM' form.
    final String _sql = "SELECT strftime('%Y-%m',String_time) As strDate,SUM(money) AS sumMoney FROM dataaccount WHERE type_tag=? AND account_name=? AND strftime( '%Y', String_time )=? GROUP BY strftime( '%Y-%m', String_time )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    _argIndex = 3;
    // A null dateStr binds NULL, which no strftime result equals, so the list comes back empty.
    if (dateStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateStr);
    }
    final String[] _tableNames = {"dataaccount"};
    return Tasks.buildTask(database, false, _tableNames, new Callable<List<MoneySummary>>() {
      @Override
      public List<MoneySummary> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfStrDate = CursorUtil.getColumnIndexOrThrow(_cursor, "strDate");
          final int _cursorIndexOfSumMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "sumMoney");
          final List<MoneySummary> _result = new ArrayList<MoneySummary>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MoneySummary _item;
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfStrDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfStrDate);
            }
            final long _tmpTotal;
            _tmpTotal = _cursor.getLong(_cursorIndexOfSumMoney);
            _item = new MoneySummary();
            _item.date = _tmpDate;
            _item.total = _tmpTotal;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<MoneySummary>> getDailyTotals(String accountName, int type, String dateStr) {
    // dateStr must be in 'YYYY-MM' form. Rows of that month are grouped by day, so the result
    // holds at most 31 rows, each dated in 'YYYY-MM-DD' form.
    final String _sql = "SELECT strftime('%Y-%m-%d',String_time) As strDate,SUM(money) AS sumMoney FROM dataaccount WHERE type_tag=? AND account_name=? AND strftime( '%Y-%m', String_time )=? GROUP BY strftime( '%Y-%m-%d', String_time )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    _argIndex = 3;
    if (dateStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateStr);
    }
    final String[] _tableNames = {"dataaccount"};
    return Tasks.buildTask(database, false, _tableNames, new Callable<List<MoneySummary>>() {
      @Override
      public List<MoneySummary> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfStrDate = CursorUtil.getColumnIndexOrThrow(_cursor, "strDate");
          final int _cursorIndexOfSumMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "sumMoney");
          final List<MoneySummary> _result = new ArrayList<MoneySummary>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MoneySummary _item;
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfStrDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfStrDate);
            }
            final long _tmpTotal;
            _tmpTotal = _cursor.getLong(_cursorIndexOfSumMoney);
            _item = new MoneySummary();
            _item.date = _tmpDate;
            _item.total = _tmpTotal;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<MoneySummary>> getDetailTotalsByYear(String accountName, int type,
      String dateStr) {
    // Groups by type_detail instead of by date, so each MoneySummary.date holds a type_detail
    // value and not a date. Only rows whose type_detail compares greater than or equal to 10 under
    // SQLite's comparison rules are summed, and dateStr must be a four-digit year.
    final String _sql = "SELECT type_detail AS strDate,SUM(money) as sumMoney FROM DataAccount WHERE type_tag=? AND account_name=? AND strftime( '%Y', String_time )=? AND type_detail>=10 GROUP BY type_detail;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    _argIndex = 3;
    if (dateStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateStr);
    }
    // A third spelling of the table name; SQLite resolves it to the same table.
    final String[] _tableNames = {"DataAccount"};
    return Tasks.buildTask(database, false, _tableNames, new Callable<List<MoneySummary>>() {
      @Override
      public List<MoneySummary> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfStrDate = CursorUtil.getColumnIndexOrThrow(_cursor, "strDate");
          final int _cursorIndexOfSumMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "sumMoney");
          final List<MoneySummary> _result = new ArrayList<MoneySummary>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MoneySummary _item;
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfStrDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfStrDate);
            }
            final long _tmpTotal;
            _tmpTotal = _cursor.getLong(_cursorIndexOfSumMoney);
            _item = new MoneySummary();
            _item.date = _tmpDate;
            _item.total = _tmpTotal;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable insertEntries(AccountBean... entries) {
    // Completable.fromCallable defers the work until subscription, and the callable's null return
    // completes the Completable.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // Room rejects this call on the main thread unless the database was built to allow it, so
        // subscribers need a background scheduler.
        database.assertNotMainThread();
        // One transaction covers all entries. If any insert aborts, setTransactionSuccessful is
        // skipped and endTransaction rolls back every entry from this call. With no entries, an
        // empty transaction commits.
        database.beginTransaction();
        try {
          // All entries share one compiled statement, rebound and executed for each entry; it is
          // handed back to the adapter even if an insert throws.
          insertionAdapter.insert(entries);
          database.setTransactionSuccessful();
          return null;
        } finally {
          // The transaction always ends here; it commits only if it was marked successful, and
          // otherwise it rolls back.
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteEntry(AccountBean accountBean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          // A bean whose uid matches no row deletes nothing, and the Completable still completes
          // normally.
          deletionAdapter.handle(accountBean);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateEntry(AccountBean accountBean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          // The row is matched on uid, so a bean that was never stored changes no row and still
          // completes.
          updateAdapter.handle(accountBean);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<AccountBean>> observeEntriesByDate(String accountName, int type, String dateStr) {
    // Returns every entry for one day, with no row limit; dateStr must match strftime('%Y-%m-%d')
    // output, in 'YYYY-MM-DD' form.
    final String _sql = "SELECT * FROM dataAccount WHERE type_tag=? AND account_name=? AND strftime( '%Y-%m-%d', String_time )=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    if (accountName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountName);
    }
    _argIndex = 3;
    if (dateStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateStr);
    }
    // A plain callable given to Single.fromCallable, so the query runs on the subscribing thread
    // at each subscription. It skips the main-thread check that the write methods make, and it
    // emits an empty list when no row matches.
    final Callable<List<AccountBean>> _callable = new Callable<List<AccountBean>>() {
      @Override
      public List<AccountBean> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "account_name");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStringTime = CursorUtil.getColumnIndexOrThrow(_cursor, "String_time");
          final int _cursorIndexOfTypeTag = CursorUtil.getColumnIndexOrThrow(_cursor, "type_tag");
          final int _cursorIndexOfTypeDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "type_detail");
          final int _cursorIndexOfTypeDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "type_describe");
          final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorIndex");
          final List<AccountBean> _result = new ArrayList<AccountBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AccountBean _item;
            final String _tmpAccountName;
            if (_cursor.isNull(_cursorIndexOfAccountName)) {
              _tmpAccountName = null;
            } else {
              _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpStringTime;
            if (_cursor.isNull(_cursorIndexOfStringTime)) {
              _tmpStringTime = null;
            } else {
              _tmpStringTime = _cursor.getString(_cursorIndexOfStringTime);
            }
            final boolean _tmpTypeTag;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTypeTag);
            _tmpTypeTag = _tmp != 0;
            final String _tmpTypeDetail;
            if (_cursor.isNull(_cursorIndexOfTypeDetail)) {
              _tmpTypeDetail = null;
            } else {
              _tmpTypeDetail = _cursor.getString(_cursorIndexOfTypeDetail);
            }
            final String _tmpTypeDescribe;
            if (_cursor.isNull(_cursorIndexOfTypeDescribe)) {
              _tmpTypeDescribe = null;
            } else {
              _tmpTypeDescribe = _cursor.getString(_cursorIndexOfTypeDescribe);
            }
            final long _tmpMoney;
            _tmpMoney = _cursor.getLong(_cursorIndexOfMoney);
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpRemark;
            if (_cursor.isNull(_cursorIndexOfRemark)) {
              _tmpRemark = null;
            } else {
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            }
            _item = new AccountBean(_tmpAccountName,_tmpTimestamp,_tmpStringTime,_tmpTypeTag,_tmpTypeDetail,_tmpTypeDescribe,_tmpMoney,_tmpUnit,_tmpColor,_tmpRemark);
            _item.uid = _cursor.getInt(_cursorIndexOfUid);
            _item.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    };
    return Single.fromCallable(_callable);
  }

  /**
   * Builds the three adapters once. Each supplies its SQL through createQuery and binds a bean's
   * fields through bind.
   */
  public AccountDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AccountBean>(database) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so a bean that was never stored is not inserted with
        // 0 as its key. OR ABORT makes a constraint conflict throw, which rolls back the
        // transaction in insertEntries.
        return "INSERT OR ABORT INTO `DataAccount` (`uid`,`account_name`,`timestamp`,`String_time`,`type_tag`,`type_detail`,`type_describe`,`money`,`unit`,`color`,`remark`,`colorIndex`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AccountBean entity) {
        // Bind positions follow the column list in the SQL, from uid at 1 to colorIndex at 12.
        statement.bindLong(1, entity.uid);
        if (entity.accountName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.accountName);
        }
        statement.bindLong(3, entity.timestamp);
        if (entity.stringTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.stringTime);
        }
        final int _tmp;
        // true is stored as 1 and false as 0; the read methods turn any nonzero value back into
        // true.
        _tmp = entity.typeTag ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.typeDetail == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.typeDetail);
        }
        if (entity.typeDescribe == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.typeDescribe);
        }
        statement.bindLong(8, entity.money);
        if (entity.unit == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.unit);
        }
        statement.bindLong(10, entity.color);
        if (entity.remark == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.remark);
        }
        statement.bindLong(12, entity.colorIndex);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AccountBean>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DataAccount` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AccountBean entity) {
        // Only the uid is bound, so the bean's other fields have no effect on which row is
        // deleted.
        statement.bindLong(1, entity.uid);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AccountBean>(database) {
      @Override
      public String createQuery() {
        // The SET list writes uid back along with every other column; the final placeholder, in
        // WHERE, picks the row.
        return "UPDATE OR ABORT `DataAccount` SET `uid` = ?,`account_name` = ?,`timestamp` = ?,`String_time` = ?,`type_tag` = ?,`type_detail` = ?,`type_describe` = ?,`money` = ?,`unit` = ?,`color` = ?,`remark` = ?,`colorIndex` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AccountBean entity) {
        statement.bindLong(1, entity.uid);
        if (entity.accountName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.accountName);
        }
        statement.bindLong(3, entity.timestamp);
        if (entity.stringTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.stringTime);
        }
        final int _tmp;
        _tmp = entity.typeTag ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.typeDetail == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.typeDetail);
        }
        if (entity.typeDescribe == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.typeDescribe);
        }
        statement.bindLong(8, entity.money);
        if (entity.unit == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.unit);
        }
        statement.bindLong(10, entity.color);
        if (entity.remark == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.remark);
        }
        statement.bindLong(12, entity.colorIndex);
        // Position 13 is the WHERE key and gets the same uid as position 1, so this update never
        // changes a row's uid.
        statement.bindLong(13, entity.uid);
      }
    };
  }
}
