/*
 * Holds an account screen's settings and its aggregated money data, read through the repository's
 * DAO, and publishes each result in a LiveData chosen by kind, with 0 in one slot and any other
 * value in the second. Each load subscribes to a DAO stream on the IO scheduler and delivers
 * results on the main thread, where setValue is allowed. Every subscription joins the shared
 * CompositeDisposable, which onCleared clears. loadCategories publishes month rows with empty day
 * lists, then loadCategoryDetails fills them one month at a time by calling itself again. Settings
 * are created on first access, so the getters and setters below all go through
 * getSettingsLiveData.
 */
package app.account.helpers;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import app.income.MonthSummary;
import app.ledger.AccountBean;
import app.ledger.AccountRepository;
import app.ledger.AccountSettings;
import app.ledger.MoneySummary;
import com.google.gson.Gson;
import logging.Logger;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AccountViewModel extends AndroidViewModel {

    /**
     * Built in the constructor from the application; every load method queries its dao with the
     * account key "default".
     */
    public AccountRepository repository;

    /**
     * Created lazily by setEntry.
     */
    public androidx.lifecycle.MutableLiveData<AccountBean> entryLiveData;

    public androidx.lifecycle.MutableLiveData<AccountSettings> settingsLiveData;
    /**
     * Year entry lists for kind 0 and for any other kind, filled by loadYearList.
     */
    public androidx.lifecycle.MutableLiveData<List<AccountBean>> yearListLiveData = new androidx.lifecycle.MutableLiveData<>();
    public androidx.lifecycle.MutableLiveData<List<AccountBean>> yearListSecondLiveData = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Year totals for kind 0 and for any other kind, filled by loadYearTotals. getYearsLiveData
     * exposes the kind 0 one.
     */
    public androidx.lifecycle.MutableLiveData<List<MoneySummary>> yearTotalsLiveData;
    public androidx.lifecycle.MutableLiveData<List<MoneySummary>> yearTotalsSecondLiveData;
    /**
     * Per-year summaries from loadYearSummaries: kind 0 goes into incomeLiveData, and any other
     * kind goes into expenseLiveData.
     */
    public androidx.lifecycle.MutableLiveData<List<MoneySummary>> incomeLiveData;
    public androidx.lifecycle.MutableLiveData<List<MoneySummary>> expenseLiveData;
    /**
     * Month lists from loadCategories: kind 0 goes into categoryListAllLiveData, which
     * getCategoryListLiveData returns, and other kinds go into categoryListLiveData, which
     * getBalanceData returns.
     */
    public androidx.lifecycle.MutableLiveData<List<MonthSummary>> categoryListLiveData;
    public androidx.lifecycle.MutableLiveData<List<MonthSummary>> categoryListAllLiveData;

    /**
     * Owns every subscription this model starts, so onCleared can end them all at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    // The live loads of a year's totals and of its months, one per kind (0 and any other): a newer
    // load ends the older one, so the results of a year no longer shown cannot overwrite it.
    public final Disposable[] yearTotalsLoads = new Disposable[2];
    public final Disposable[] categoryLoads = new Disposable[2];

    public AccountViewModel(Application application) {
        super(application);
        repository = new AccountRepository(application);
    }

    /**
     * Each settings getter reads the current AccountSettings. getSettingsLiveData has already
     * seeded it, so getValue is non-null unless a caller has set null.
     */
    public boolean isFlagEnabled() {
        return getSettingsLiveData().getValue().flag;
    }

    public int getCurrentIndex() {
        return getSettingsLiveData().getValue().currentIndex;
    }

    public int getAccentColor() {
        return getSettingsLiveData().getValue().accentColor;
    }

    public int getThemeColor() {
        return getSettingsLiveData().getValue().themeColor;
    }

    public int getUnitIndex() {
        return getSettingsLiveData().getValue().unitIndex;
    }


    public String getAccountName() {
        return getSettingsLiveData().getValue().accountName;
    }

    /**
     * Publishes the account entries of one kind into the year list of that kind.
     */
    public void loadYearList(final int kind) {
        repository.dao.getAccountEntries("default", kind)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AccountBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Repeated calls add new subscriptions next to the earlier ones. Year
                        // totals and month lists replace their earlier load; this one does not.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<AccountBean> resulData) {
                        androidx.lifecycle.MutableLiveData<List<AccountBean>> liveData;
                        // The fields are public and can be reset to null from outside, so the
                        // holder is recreated here before use.
                        if (kind == 0) {
                            if (yearListLiveData == null) {
                                yearListLiveData = new androidx.lifecycle.MutableLiveData<>();
                            }
                            liveData = yearListLiveData;
                        } else {
                            if (yearListSecondLiveData == null) {
                                yearListSecondLiveData = new androidx.lifecycle.MutableLiveData<>();
                            }
                            liveData = yearListSecondLiveData;
                        }
                        liveData.setValue(resulData);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A year that fails ColorUtils.allNotEmpty is replaced by DateUtils.currentYear(). For
     * example, an empty year with kind 1 queries the current year into yearTotalsSecondLiveData.
     */
    public void loadYearTotals(final int kind, String year) {
        if (!ColorUtils.allNotEmpty(year)) {
            year = DateUtils.currentYear();
        }
        Logger.root.log("类型：%s，查询每年各类的费用总额的年份：%s", kind, year);
        repository.dao.getDetailTotalsByYear("default", kind, year)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MoneySummary>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stores this subscription in the kind's slot and ends the previous load
                        // of that kind.
                        replaceLoad(yearTotalsLoads, kind, disposable);
                    }

                    @Override
                    public void onNext(List<MoneySummary> totalBeen) {
                        Logger.root.log("查询数据库每年各类的费用总额 内容：%s",
                                new Gson().toJson(totalBeen));
                        // Both holders are created, even though only one is written, so later
                        // readers of either one find it non-null.
                        if (yearTotalsLiveData == null) {
                            yearTotalsLiveData = new androidx.lifecycle.MutableLiveData<>();
                        }
                        if (yearTotalsSecondLiveData == null) {
                            yearTotalsSecondLiveData = new androidx.lifecycle.MutableLiveData<>();
                        }

                        // A null result is published as an empty list, so observers never receive
                        // null from this load.
                        if (totalBeen == null) {
                            totalBeen = new ArrayList<>();
                        }

                        androidx.lifecycle.MutableLiveData<List<MoneySummary>> liveData =
                                kind == 0 ?
                                        yearTotalsLiveData :
                                        yearTotalsSecondLiveData;

                        liveData.setValue(totalBeen);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Unlike loadYearTotals, this method does not default the year; it passes it to the DAO
     * unchanged. loadAllCategories supplies the default.
     */
    public void loadCategories(final int kind, String year) {
        repository.dao.getMonthlyTotalsByYear("default", kind, year)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MoneySummary>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        replaceLoad(categoryLoads, kind, disposable);
                    }

                    @Override
                    public void onNext(List<MoneySummary> totalBeen) {
                        if (kind == 0) {
                            if (categoryListAllLiveData == null) {
                                categoryListAllLiveData = new androidx.lifecycle.MutableLiveData<>();
                            }
                        } else {
                            if (categoryListLiveData == null) {
                                categoryListLiveData = new androidx.lifecycle.MutableLiveData<>();
                            }
                        }
                        List<MoneySummary> list =
                                totalBeen == null ? new ArrayList<>() : totalBeen;

                        // Each summary becomes a month row titled with its date, holding its total
                        // and an empty day list that loadCategoryDetails fills later.
                        List<MonthSummary> monthlyTotals = new ArrayList<>();
                        for (MoneySummary totalBean : list) {
                            monthlyTotals.add(
                                    new MonthSummary(
                                            totalBean.date,
                                            totalBean.total,
                                            new ArrayList<>()
                                    )
                            );
                        }
                        androidx.lifecycle.MutableLiveData<List<MonthSummary>> liveData =
                                kind == 0
                                        ? categoryListAllLiveData : categoryListLiveData;

                        liveData.setValue(monthlyTotals);

                        // Runs after setValue, so the detail chain reads the list that was just
                        // published and starts at its first month.
                        loadCategoryDetails(kind, 0);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Loads the entries of each month one after another, at most twelve months
    public void loadCategoryDetails(int kind, int index) {
        // Uses the same kind-to-holder mapping as loadCategories. The holder must already have a
        // value, or size() throws.
        androidx.lifecycle.MutableLiveData<List<MonthSummary>> liveData = kind == 0 ?
                categoryListAllLiveData : categoryListLiveData;
        final List<MonthSummary> months = liveData.getValue();
        final int size = months.size();
        // Ends the chain. For example, with 14 month rows only indices 0 through 11 are queried;
        // with an empty list nothing is queried.
        if (index < 0 || index >= size || index >= 12) {
            return;
        }
        // Queries the daily totals of the month whose title sits at this index.
        repository.dao.getDailyTotals("default", kind,
                        months.get(index).title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List totalBeen) {
                        // The title comes from the captured list, and the row is matched by title
                        // in the current value. A newer list therefore receives the days only if
                        // it still has that month.
                        String date = months.get(index).title;
                        List<MonthSummary> current;

                        // An empty or null result leaves the row unchanged, but the chain still
                        // moves on to the next month.
                        if (totalBeen != null && totalBeen.size() != 0) {
                            // Only kinds 0 and 1 write days into a row. Re-setting the same list
                            // instance notifies the observers again.
                            if (kind == 0 && categoryListAllLiveData != null &&
                                    (current = categoryListAllLiveData.getValue()) != null && current.size() != 0) {
                                for (MonthSummary catalog : current) {
                                    if (catalog.title.equals(date)) {
                                        catalog.days = totalBeen;
                                        break;
                                    }
                                }
                                categoryListAllLiveData.setValue(current);

                            } else if (kind == 1 && categoryListLiveData != null &&
                                    (current = categoryListLiveData.getValue()) != null && current.size() != 0) {
                                for (MonthSummary monthly : current) {
                                    if (monthly.title.equals(date)) {
                                        monthly.days = totalBeen;
                                        break;
                                    }
                                }
                                categoryListLiveData.setValue(current);
                            }
                        }
                        // The next month is requested only from onNext, so months load one after
                        // another, and a query that fails or emits nothing stops the chain at that
                        // month.
                        loadCategoryDetails(kind, index + 1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Publishes per-year summaries as they arrive. A null result is passed through unchanged.
     */
    public void loadYearSummaries(final int kind) {
        repository.dao.getYearlyTotals("default", kind)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MoneySummary>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<MoneySummary> summaries) {
                        androidx.lifecycle.MutableLiveData<List<MoneySummary>> liveData;
                        if (kind == 0) {
                            if (incomeLiveData == null) {
                                incomeLiveData = new androidx.lifecycle.MutableLiveData<>();
                            }
                            liveData = incomeLiveData;
                        } else {
                            if (expenseLiveData == null) {
                                expenseLiveData = new androidx.lifecycle.MutableLiveData<>();
                            }
                            liveData = expenseLiveData;
                        }
                        liveData.setValue(summaries);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Kind 0 uses slot 0, and every other kind shares slot 1. For example, a kind 2 load replaces
     * a pending kind 1 load.
     */
    private void replaceLoad(Disposable[] loads, int kind, Disposable load) {
        int slot = kind == 0 ? 0 : 1;
        if (loads[slot] != null) {
            // CompositeDisposable.remove also disposes the removed load, so its late results are
            // never delivered.
            disposables.remove(loads[slot]);
        }
        loads[slot] = load;
        disposables.add(load);
    }

    /**
     * This setter changes the settings object in place without setValue, so settings observers are
     * not notified. setAccountName below works the same way.
     */
    public void setFlag(boolean flag) {
        getSettingsLiveData().getValue().flag = flag;
    }

    /**
     * Stores the given value as the account name. The income fragment stores its selected year
     * here.
     */
    public void setAccountName(String year) {
        getSettingsLiveData().getValue().accountName = year;
    }

    @Override
    public void onCleared() {
        // Disposes every tracked subscription, including the current slot loads.
        disposables.clear();
    }

    /**
     * The first call seeds the settings with the current year and fixed defaults. Later calls
     * return the same holder.
     */
    public androidx.lifecycle.MutableLiveData<AccountSettings> getSettingsLiveData() {
        if (settingsLiveData == null) {
            settingsLiveData = new androidx.lifecycle.MutableLiveData<>();
            settingsLiveData.setValue(new AccountSettings(
                    DateUtils.currentYear(),
                    0, 7,
                    false, 0, 0, 0,
                    "", 0, true, 9,
                    2719737));
        }
        return settingsLiveData;
    }

    public void setEntry(AccountBean entry) {
        // On the first call a blank entry is set and then immediately replaced by the given one.
        if (entryLiveData == null) {
            entryLiveData = new androidx.lifecycle.MutableLiveData<>();
            entryLiveData.setValue(new AccountBean());
        }
        entryLiveData.setValue(entry);
    }

    /**
     * Returns the kind 0 month list. A newly created holder has no value until loadCategories
     * publishes one.
     */
    public androidx.lifecycle.MutableLiveData<List<MonthSummary>> getCategoryListLiveData() {
        if (categoryListAllLiveData == null) {
            categoryListAllLiveData = new androidx.lifecycle.MutableLiveData<>();
        }
        return categoryListAllLiveData;
    }

    /**
     * A newly created kind 0 year-totals holder starts with an empty list, so observers get a
     * non-null value at once.
     */
    public androidx.lifecycle.MutableLiveData<List<MoneySummary>> getYearsLiveData() {
        if (yearTotalsLiveData == null) {
            yearTotalsLiveData = new androidx.lifecycle.MutableLiveData<>();
            List<MoneySummary> list = new ArrayList<>();
            yearTotalsLiveData.setValue(list);
        }
        return yearTotalsLiveData;
    }

    public int getCategoryIndex() {
        return getSettingsLiveData().getValue().categoryIndex;
    }

    // The expense months of the selected year (kind 1), for the summary's monthly balance.
    public androidx.lifecycle.MutableLiveData<List<MonthSummary>> getBalanceData() {
        if (categoryListLiveData == null) {
            categoryListLiveData = new androidx.lifecycle.MutableLiveData<>();
        }
        return categoryListLiveData;
    }

    /**
     * Loads months for kinds 0 and 1 with the same year. The two expressions are equivalent: both
     * choose the current year when the year fails the check.
     */
    public void loadAllCategories(String year) {
        loadCategories(0, ColorUtils.allNotEmpty(year) ? year : DateUtils.currentYear());
        loadCategories(1, !ColorUtils.allNotEmpty(year) ? DateUtils.currentYear() : year);
    }

    /**
     * Loads year totals for kinds 0 and 1 with the same defaulted year.
     */
    public void loadAllYearTotals(String year) {
        loadYearTotals(0, ColorUtils.allNotEmpty(year) ? year : DateUtils.currentYear());
        loadYearTotals(1, !ColorUtils.allNotEmpty(year) ? DateUtils.currentYear() : year);
    }
}
