package app.ledger;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/**
 * Every query filters on the type tag and the account name; a null name binds SQL NULL, which
 * matches no row.
 */
public interface AccountDao {

    public abstract Completable insertEntries(AccountBean... entries);
    //query parameters :type tag、account name
    public abstract Observable<List<AccountBean>> getAccountEntries(String accountName,int type);


    //sum per year、accounting type、account name parameter
    public abstract Observable<List<MoneySummary>> getYearlyTotals(String accountName,int type);

    //sum per month of a year、accounting type、year、account name parameter
    public abstract Observable<List<MoneySummary>> getMonthlyTotalsByYear(String accountName,int type,String dateStr);


    //sum per day of a month、accounting type、month、account name parameter
    public abstract Observable<List<MoneySummary>> getDailyTotals(String accountName,int type,String dateStr);

    //sum per detail type in a year、accounting type、year、account name parameter
    //they are grouped by account detail type
    public abstract Observable<List<MoneySummary>> getDetailTotalsByYear(String accountName,int type,String dateStr);

    public abstract Single<List<AccountBean>> observeEntriesByDate(String accountName, int type, String dateStr);

    public abstract Completable updateEntry(AccountBean accountBean);

    public abstract Completable deleteEntry(AccountBean accountBean);
}
