/*
 * Lists the ledger entries for one date text and one side, income or expense, both read from the
 * shared AccountViewModel. onCreateView sets up the toolbar and the list, then queries the DAO on
 * the IO scheduler. On the main thread it attaches the matching DetailAdapter, with items built by
 * ThemeColors.toChartItems. A tap puts the chosen entry into the view model and navigates to the
 * detail screen, passing this fragment's class name. Subscriptions go into one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.example.simplecalculate.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import app.account.helpers.AccountViewModel;
import app.account.helpers.ActionClickListener;
import app.ledger.AccountBean;
import app.ledger.AccountRepository;

import app.income.DetailAdapter;

import logging.Logger;

import app.calc3.DateUtils;
import app.calc3.ThemeColors;

import codes.CategoryCodes;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FilterDataFragment extends Fragment {
    public static final int zeroValue = 0;
    /**
     * Replaced by each query result. openDetail indexes into it by adapter position, so item
     * positions must follow this list's order.
     */
    public List<AccountBean> accounts = new ArrayList<>();
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public AccountViewModel accountViewModel;
    /**
     * Holds the query subscription so onDestroy can cancel it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // System back goes up in the navigation graph instead of leaving the activity.
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack(requireView());
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this,backCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_filter_data,container,false);
        toolbar = root.findViewById(R.id.account_filter_data_bar);
        recyclerView = root.findViewById(R.id.account_filter_data_rv);
        TextView titleView = root.findViewById(R.id.account_filter_title_tv);
        // 设置Appbar
        ((AccountsActivity) requireActivity()).setSupportActionBar(toolbar);
        // Blanks the toolbar's own title; the heading shown is the text of titleView.
        toolbar.setTitle("");
        // 返回按钮
        toolbar.setNavigationOnClickListener(new ActionClickListener(FilterDataFragment.this));

        // 列表recyclerView初始化
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 从数据库中获取数据,并转成列表
        accountViewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        AccountRepository repository = new AccountRepository(requireContext());
        // 为活动过滤页面设置新的adapter
        DetailAdapter incomeAdapter = new DetailAdapter();
        DetailAdapter expenseAdapter = new DetailAdapter();
        expenseAdapter.expense = true;
        String dateText = accountViewModel.getSettingsLiveData().getValue().dateText;
        // currentIndex 0 gives mode 1, the income view; any other index gives the expense view,
        // for both the title and the adapter.
        int mode = 1+accountViewModel.getCurrentIndex();
        titleView.setText(dateText+(mode==1?getResources().getString(R.string.nav_income):getResources().getString(R.string.nav_expense)));
        // 从数据库中获取已包含日期范围条件的结果集合
        SingleObserver<List<AccountBean>> observer = new SingleObserver<List<AccountBean>>() {
            @Override
            public void onError(@NonNull Throwable e) {
                // Only logs; the list stays as it was, which is empty on first load.
                Logger.root.log("按照年月日查询数据库出现错误");
            }

            @Override
            public void onSuccess(@NonNull List<AccountBean> value) {
                // The result is kept for openDetail before the items are derived from it.
                accounts = value;
                // 然后分别处理数据
                if (mode == 1) {   // 收入视图
                    recyclerView.setAdapter(incomeAdapter);
                    incomeAdapter.items = ThemeColors.toChartItems(accounts, requireContext());
                    incomeAdapter.notifyDataSetChanged();
                } else {  // 支出视图
                    recyclerView.setAdapter(expenseAdapter);
                    expenseAdapter.items = ThemeColors.toChartItems(accounts, requireContext());
                    expenseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
            }
        };
        // 使用后台线程订阅，主线程观察
        repository.dao.observeEntriesByDate("default", CategoryCodes.toCode(mode), dateText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        incomeAdapter.listener = new DetailAdapter.DetailListener() {
            @Override
            public void onItemClick(View v, int index) {
                openDetail(FilterDataFragment.this,v,index);
            }

            @Override
            public void onItemLongClick(View v, int index) {
            }
        };
        expenseAdapter.listener = new DetailAdapter.DetailListener() {
            @Override
            public void onItemClick(View v, int index) {
                openDetail(FilterDataFragment.this,v,index);
            }

            @Override
            public void onItemLongClick(View v, int index) {
            }
        };
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a query that is still running, so its result is not delivered to this fragment.
        disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AccountsActivity) requireActivity()).setSupportActionBar(null);
        toolbar = null;
        recyclerView.setAdapter(null);
        recyclerView = null;
    }

    /**
     * Static and given the fragment explicitly, so both adapter listeners share it. index is the
     * clicked item's position and must be valid in accounts, otherwise get throws.
     */
    public static void openDetail(FilterDataFragment filterDataFragment, View v, int index) {
        AccountBean account = filterDataFragment.accounts.get(index);
        // 切换页面，并提交被点击的account
        filterDataFragment.accountViewModel.setEntry(account);
        // 切换页面的同时需要携带数据
        Bundle bundle = new Bundle();
        // The destination receives this fragment's class name under the key "fragment".
        String fn = DateUtils.getClassName(filterDataFragment);
        bundle.putString("fragment",fn);
        Navigation.findNavController(v).navigate(R.id.navigation_detailFragment, bundle, null);
    }

    private void navigateBack(View view){
            Navigation.findNavController(view).navigateUp();
    }

}
