package app.task;

import action.Task;

import database.AppDatabase;
import database.Events;

/**
 * Hands the listener to the database's {@code events} when run.
 */
public final class NotifyTask implements Task {

  /**
   * The database whose events registry receives the listener on run.
   */
  public final AppDatabase service;
  public final Events.EventListener listener;

  /**
   * Registration happens only when run() is called, not at construction.
   */
  public NotifyTask(AppDatabase service, Events.EventListener listener) {
    this.service = service;
    this.listener = listener;
  }

  @Override
  public void run() {
    service.events.register(listener);
  }
}
