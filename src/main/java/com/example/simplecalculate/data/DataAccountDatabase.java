package com.example.simplecalculate.data;

import database.AppDatabase;

import app.ledger.AccountDao;

/**
 * Database with a single DAO for account records.
 */
public abstract class DataAccountDatabase extends AppDatabase
{
    // SINGLETON 单例模式
    public static volatile DataAccountDatabase instance;
    // ACCESS
    public abstract AccountDao accountDao();
}
