package app.task;

import java.util.Set;

import androidx.room.InvalidationTracker;

import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * A listener on changes for a given set of database table names, which passes
 * {@link Tasks#NOTHING} to {@code callback} whenever a change is reported.
 */
public class CallbackListener extends InvalidationTracker.Observer {
  public final ObservableEmitter<Object> callback;

  /**
   * subTables are passed to the base listener, which decides which tables this listener observes.
   */
  public CallbackListener(String[] subTables, ObservableEmitter<Object> callback) {
    super(subTables);
    this.callback = callback;
  }

  /**
   * Which tables changed is ignored; every report sends the same NOTHING token, so receivers can
   * only learn that something changed.
   */
  @Override
  public void onInvalidated(Set<String> tables) {
    callback.onNext(Tasks.NOTHING);
  }
}
