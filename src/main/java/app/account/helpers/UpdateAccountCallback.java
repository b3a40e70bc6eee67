package app.account.helpers;

import app.ledger.AccountBean;
import callback.OnDbCallback;
import event.DbResultEvent;
import json.JsonConverter;
import logging.Logger;

/**
 * Logs the outcome of updating one account and registers the operation with the repository's
 * disposables.
 */
public class UpdateAccountCallback implements OnDbCallback {
    public final AccountRepository repository;
    public final AccountBean account;

    public UpdateAccountCallback(AccountRepository repository, AccountBean account) {
        this.repository = repository;
        this.account = account;
    }

    @Override
    public void onSubscribe(DbResultEvent dbResult) {
        repository.disposables.add(dbResult);
    }

    @Override
    public void onError(Throwable error) {
        // Only the account is logged on failure; the throwable is dropped.
        Logger.tree.debug("更新账本数据库出现错误%s", new JsonConverter().toJson(account));
    }

    @Override
    public void onComplete() {
        Logger.tree.debug("更新账本数据库成功%s", new JsonConverter().toJson(account));
    }
}
