package app.account.helpers;

import android.util.Log;

import app.ledger.AccountBean;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import json.JsonConverter;
import logging.Logger;

/**
 * Logs the outcome of inserting an array of account beans and registers the running operation with
 * the repository so it can be disposed together with others.
 */
public class InsertAccountCallback implements CompletableObserver {
    public final AccountViewModel repository;
    public final AccountBean[] accounts;

    public InsertAccountCallback(AccountViewModel repository, AccountBean[] accounts) {
        this.repository = repository;
        this.accounts = accounts;
    }

    @Override
    public void onSubscribe(Disposable dbResult) {
        // Adding to the repository's disposables ties this operation's lifetime to the repository.
        repository.disposables.add(dbResult);
    }

    @Override
    public void onError(Throwable error) {
        // The error is logged with the accounts being inserted.
        Logger.tree.log(Log.DEBUG, null, String.format("插入账本数据库出现错误%s", new JsonConverter().toJson(accounts)), error);
    }

    @Override
    public void onComplete() {
        Logger.tree.debug("插入账本数据库成功%s", new JsonConverter().toJson(accounts));
    }
}
