package app.account.helpers;

import android.util.Log;

import app.ledger.AccountBean;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import com.google.gson.Gson;
import logging.Logger;

/**
 * Logs the outcome of updating one account and registers the operation with the view model's
 * disposables.
 */
public class UpdateAccountCallback implements CompletableObserver {
    public final AccountViewModel viewModel;
    public final AccountBean account;

    public UpdateAccountCallback(AccountViewModel viewModel, AccountBean account) {
        this.viewModel = viewModel;
        this.account = account;
    }

    @Override
    public void onSubscribe(Disposable dbResult) {
        viewModel.disposables.add(dbResult);
    }

    @Override
    public void onError(Throwable error) {
        // The error is logged with the account being updated.
        Logger.root.log(Log.DEBUG, null, String.format("更新账本数据库出现错误%s", new Gson().toJson(account)), error);
    }

    @Override
    public void onComplete() {
        Logger.root.log("更新账本数据库成功%s", new Gson().toJson(account));
    }
}
