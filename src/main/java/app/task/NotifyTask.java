package app.task;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.functions.Action;

/**
 * Takes the listener off the database's invalidation tracker when run.
 */
public final class NotifyTask implements Action {

  /**
   * The database whose invalidation tracker loses the listener on run.
   */
  public final RoomDatabase database;
  public final InvalidationTracker.Observer listener;

  /**
   * Removal happens only when run() is called, not at construction.
   */
  public NotifyTask(RoomDatabase database, InvalidationTracker.Observer listener) {
    this.database = database;
    this.listener = listener;
  }

  @Override
  public void run() {
    database.getInvalidationTracker().removeObserver(listener);
  }
}
