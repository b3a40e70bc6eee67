package app.ledger;

import java.util.List;

import x5.a_2;
import x5.g_2;
import x5.l_2;

/**
 * Every query filters on the type tag and the account name; a null name binds SQL NULL, which
 * matches no row.
 */
public interface AccountDao {

    public abstract a_2 insertEntries(AccountBean... entries);
    //query parameters :type tag、account name
    public abstract g_2<List<AccountBean>> getAccountEntries(String query,int type);


    //sum per year、accounting type、account name parameter
    public abstract g_2<List<MoneySummary>> getYearlyTotals(String query,int type);

    //sum per month of a year、accounting type、year、account name parameter
    public abstract g_2<List<MoneySummary>> getMonthlyTotalsByYear(String query,int type,String dateStr);


    //sum per day of a month、accounting type、month、account name parameter
    public abstract g_2<List<MoneySummary>> getDailyTotals(String query,int type,String dateStr);

    //sum per detail type in a year、accounting type、year、account name parameter
    //they are grouped by account detail type
    public abstract g_2<List<MoneySummary>> getDetailTotalsByYear(String query,int type,String dateStr);

    public abstract l_2<List<AccountBean>> observeEntriesByDate(String query, int type, String dateStr);

    public abstract a_2 updateEntry(AccountBean accountBean);

    public abstract a_2 deleteEntry(AccountBean accountBean);
}
