/*
 * Packs five unrelated callbacks into one class, chosen by the constructor used. Each constructor
 * stores a kind and two objects, target and other, and each callback method casts them back to the
 * types its kind put there. apply compiles SQL against a database and binds arguments before
 * handing the statement to a mapper. onTimeSelect writes a picked date into a fragment or activity
 * and onto a button. onNavigationItemSelected switches bottom-navigation tabs, and subscribe wires
 * a Room invalidation observer to an Rx emitter.
 */
package database;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.navigation.NavController;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.DetailFragment;
import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.arch.core.util.Function;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import app.task.CallbackListener;
import app.task.NotifyTask;
import app.task.Tasks;
import app.calc3.ColorUtils;
import app.calc3.DateUtils;

import java.util.Date;

/**
 * Kind picks the pair held: 1 is tables with a database, 2 a detail fragment with a button, 3 an
 * activity with a NavController, 4 an activity with a button, 5 a statement's SQL and arguments
 * with the function that maps it. apply serves kind 5.
 */
public final class ExpressionSource implements Function, OnTimeSelectListener, BottomNavigationView.OnNavigationItemSelectedListener, ObservableOnSubscribe<Object> {
    /**
     * Set by each constructor to a value from 1 to 5. Only onTimeSelect reads it, to choose
     * between the fragment case (2) and the activity case.
     */
    public final int kind;
    public final Object target;
    public final Object other;
    @Override
    public Object apply(Object obj) {
        // Expects target to be SqlArgs and obj to be a SupportSQLiteDatabase; a new statement is
        // compiled on every call.
        WrappedOpenHelper.SqlArgs sqlArgs = (WrappedOpenHelper.SqlArgs) target;
        Function mapper = (Function) this.other;
        SupportSQLiteStatement statement = ((SupportSQLiteDatabase) obj).compileStatement(sqlArgs.sql);
        int index = 0;
        // SQLite bind positions are 1-based, so list entry i binds at position i + 1. For example,
        // bindArgs [5L, "a"] binds 5 at position 1 and "a" at position 2.
        while (index < sqlArgs.bindArgs.size()) {
            int bindIndex = index + 1;
            Object arg = sqlArgs.bindArgs.get(index);
            if (arg == null) {
                statement.bindNull(bindIndex);
            } else if (arg instanceof Long) {
                statement.bindLong(bindIndex, (Long) arg);
            } else if (arg instanceof Double) {
                statement.bindDouble(bindIndex, (Double) arg);
            } else if (arg instanceof String) {
                statement.bindString(bindIndex, (String) arg);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(bindIndex, (byte[]) arg);
            }
            index = bindIndex;
        }
        // The mapper receives the bound statement, and its return value becomes apply's result;
        // the statement is not closed here.
        return mapper.apply(statement);
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        // Chosen when ColorUtils.isChinese reports a Chinese UI; other locales get yyyy-MM-dd
        // HH:mm.
        String pattern = "yyyy\u5e74MM\u6708dd\u65e5 HH:mm";
        // Kind 2 stores the date on the detail fragment. Every other kind falls to the default
        // branch, which expects the AccountsActivity and Button that the kind 4 constructor
        // stores, and saves the date as lastSaveDate.
        switch (this.kind) {
            case 2: {
                DetailFragment fragment = (DetailFragment) this.target;
                Button button = (Button) this.other;
                fragment.date = date;
                button.setText(DateUtils.format(date, !ColorUtils.isChinese(fragment.requireContext()) ? "yyyy-MM-dd HH:mm" : pattern));
                return;
            }
            default: {
                AccountsActivity activity = (AccountsActivity) this.target;
                Button button = (Button) this.other;
                activity.lastSaveDate = date;
                button.setText(DateUtils.format(date, !ColorUtils.isChinese(activity) ? "yyyy-MM-dd HH:mm" : pattern));
                return;
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        AccountsActivity activity = (AccountsActivity) this.target;
        NavController navController = (NavController) this.other;
        // Each of the four known menu ids navigates to the destination with the same id and
        // records tab index 0 to 3 in currentTab. An unknown id returns false, so the listener
        // does not mark that item as selected.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.navigation_income) {
            navController.navigate(R.id.navigation_income, null, null);
            activity.currentTab = 0;
        } else if (itemId == R.id.navigation_expense) {
            navController.navigate(R.id.navigation_expense, null, null);
            activity.currentTab = 1;
        } else if (itemId == R.id.navigation_summary) {
            navController.navigate(R.id.navigation_summary, null, null);
            activity.currentTab = 2;
        } else if (itemId == R.id.navigation_config) {
            navController.navigate(R.id.navigation_config, null, null);
            activity.currentTab = 3;
        } else {
            return false;
        }
        return true;
    }

    public ExpressionSource(DetailFragment fragment, Button button) {
        this.kind = 2;
        this.target = fragment;
        this.other = button;
    }

    public ExpressionSource(AccountsActivity activity, Button button) {
        this.kind = 4;
        this.target = activity;
        this.other = button;
    }

    public ExpressionSource(AccountsActivity activity, NavController navController) {
        this.kind = 3;
        this.target = activity;
        this.other = navController;
    }

    public ExpressionSource(WrappedOpenHelper.SqlArgs sqlArgs, Function mapper) {
        this.kind = 5;
        this.target = sqlArgs;
        this.other = mapper;
    }

    public ExpressionSource(String[] tables, RoomDatabase db) {
        this.kind = 1;
        this.target = tables;
        this.other = db;
    }

    /**
     * Registers an observer for the tables, then hands the emitter its cancel handle before
     * emitting.
     */
    @Override
    public void subscribe(ObservableEmitter<Object> notifier) {
        Object lock;
        String[] tables = (String[]) target;
        RoomDatabase db = (RoomDatabase) other;
        // The single item emitted on subscribe is the Tasks.NOTHING constant rather than any table
        // data.
        lock = Tasks.NOTHING;
        CallbackListener getTask = new CallbackListener(tables, notifier);
        db.getInvalidationTracker().addObserver(getTask);
        // Disposable.fromAction runs notify when the subscription is disposed; notify is built
        // from the same database and listener that were just registered.
        NotifyTask notify = new NotifyTask(db, getTask);
        // 将取消句柄写入回调；若回调已被释放则直接取消
        notifier.setDisposable(Disposable.fromAction(notify));
        // Emitting once right after registering gives the subscriber one item immediately, before
        // any table is invalidated.
        notifier.onNext(lock);
    }
}
