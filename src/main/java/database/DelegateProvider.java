package database;

import sqlite.OpenHelper;

/**
 * Implemented by helpers that wrap another OpenHelper, to expose the wrapped one.
 */
public interface DelegateProvider {
    OpenHelper getDelegate();
}
