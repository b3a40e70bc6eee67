package app.account.helpers;

import app.ledger.AccountBean;
import callback.OnDbCallback;
import event.DbResultEvent;
import json.JsonConverter;
import logging.Logger;

/**
 * After a successful delete it reloads both pie charts and the current year's monthly figures, so
 * the summary views reflect the removal.
 */
public class DeleteAccountCallback implements OnDbCallback {
    public final AccountRepository repository;
    public final AccountBean account;

    public DeleteAccountCallback(AccountRepository repository, AccountBean account) {
        this.repository = repository;
        this.account = account;
    }

    @Override
    public void onSubscribe(DbResultEvent dbResult) {
        repository.disposables.add(dbResult);
    }

    @Override
    public void onError(Throwable error) {
        // The failure message reuses the update wording; only the account is logged.
        Logger.tree.debug("更新账本数据库出现错误%s", new JsonConverter().toJson(account));
    }

    @Override
    public void onComplete() {
        // 删除后重新加载各类统计数据
        repository.refreshPieData(0);
        repository.refreshPieData(1);

        repository.loadMonthExpense(repository.getCurrentYear());
        repository.loadMonthIncome(repository.getCurrentYear());
        Logger.tree.debug("删除账本数据库成功%s", new JsonConverter().toJson(account));
    }
}
