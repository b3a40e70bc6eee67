/*
 * Declares the Room database type for account records, with a shared instance slot and an accessor
 * for the DAO.
 */
package com.example.simplecalculate.data;

import androidx.room.RoomDatabase;

import app.ledger.AccountDao;

public abstract class DataAccountDatabase extends RoomDatabase
{
    // SINGLETON 单例模式
    public static volatile DataAccountDatabase instance;
    // ACCESS
    public abstract AccountDao accountDao();
}
