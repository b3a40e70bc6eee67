package app.account.helpers;

import android.util.Log;

import app.ledger.AccountBean;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import com.google.gson.Gson;
import logging.Logger;

/**
 * Logs the outcome of inserting an array of account beans and registers the running operation with
 * the view model so it can be disposed together with others.
 */
public class InsertAccountCallback implements CompletableObserver {
    public final AccountViewModel viewModel;
    public final AccountBean[] accounts;

    public InsertAccountCallback(AccountViewModel viewModel, AccountBean[] accounts) {
        this.viewModel = viewModel;
        this.accounts = accounts;
    }

    @Override
    public void onSubscribe(Disposable dbResult) {
        // Adding to the view model's disposables ties this operation's lifetime to the view model.
        viewModel.disposables.add(dbResult);
    }

    @Override
    public void onError(Throwable error) {
        // The error is logged with the accounts being inserted.
        Logger.root.log(Log.DEBUG, null, String.format("插入账本数据库出现错误%s", new Gson().toJson(accounts)), error);
    }

    @Override
    public void onComplete() {
        Logger.root.log("插入账本数据库成功%s", new Gson().toJson(accounts));
    }
}
