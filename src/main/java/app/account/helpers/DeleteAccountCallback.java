/*
 * Completion callback for deleting one account. It registers its subscription with the view model
 * and logs a failure with the account as JSON. On success it reloads the year totals of both kinds
 * for the current account name and the current year's categories of both kinds.
 */
package app.account.helpers;

import app.ledger.AccountBean;
import app.calc3.DateUtils;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import com.google.gson.Gson;
import logging.Logger;

public class DeleteAccountCallback implements CompletableObserver {
    public final AccountViewModel viewModel;
    public final AccountBean account;

    public DeleteAccountCallback(AccountViewModel viewModel, AccountBean account) {
        this.viewModel = viewModel;
        this.account = account;
    }

    @Override
    public void onSubscribe(Disposable dbResult) {
        // Added to the view model's disposables so it is cleared along with them.
        viewModel.disposables.add(dbResult);
    }

    @Override
    public void onError(Throwable error) {
        Logger.root.log("更新账本数据库出现错误%s", new Gson().toJson(account));
    }

    @Override
    public void onComplete() {
        // 删除后重新加载各类统计数据
        viewModel.loadYearTotals(0, viewModel.getAccountName());
        viewModel.loadYearTotals(1, viewModel.getAccountName());

        viewModel.loadCategories(1, DateUtils.currentYear());
        viewModel.loadCategories(0, DateUtils.currentYear());
        Logger.root.log("删除账本数据库成功%s", new Gson().toJson(account));
    }
}
