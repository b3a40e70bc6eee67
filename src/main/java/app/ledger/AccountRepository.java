package app.ledger;

import android.content.Context;

import androidx.room.Room;

import com.example.simplecalculate.data.DataAccountDatabase;

/**
 * Opens the one ledger database, "account_database.db", and hands out its DAO.
 */
public class AccountRepository {
    public final AccountDao dao;

    public AccountRepository(Context context) {
        // Double-checked, so every repository shares the same database instance.
        if (DataAccountDatabase.instance == null) {
            synchronized (DataAccountDatabase.class) {
                if (DataAccountDatabase.instance == null) {
                    // The application context, so the shared database never holds on to the screen
                    // that first created it.
                    DataAccountDatabase.instance = Room.databaseBuilder(context.getApplicationContext(),
                            DataAccountDatabase.class, "account_database.db").build();
                }
            }
        }
        dao = DataAccountDatabase.instance.accountDao();
    }
}
