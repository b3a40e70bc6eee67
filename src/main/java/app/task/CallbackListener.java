package app.task;

import java.util.Set;

import future.AbstractFuture;

import flow.Notifier;

import database.Events;

/**
 * A listener on changes for a given set of database table names, which passes
 * {@link Tasks#LOCK} to {@code callback} whenever a change is reported.
 */
public class CallbackListener extends Events.EventListener {
  /**
   * Must be an AbstractFuture.Emitter at runtime, or onChanged throws ClassCastException.
   */
  public final Notifier callback;

  /**
   * subTables are passed to the base listener, which decides which tables this listener observes.
   */
  public CallbackListener(String[] subTables, Notifier callback) {
    super(subTables);
    this.callback = callback;
  }

  /**
   * Which tables changed is ignored; every report sends the same LOCK token, so receivers can only
   * learn that something changed.
   */
  @Override
  public void onChanged(Set<String> tables) {
    ((AbstractFuture.Emitter) callback).onResult(Tasks.LOCK);
  }
}
