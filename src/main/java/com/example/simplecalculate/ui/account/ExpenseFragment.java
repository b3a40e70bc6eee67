/*
 * Hosts a two-page ViewPager2, statistics and detail, under a SlidingTabLayout, and keeps the open
 * page across visits in the shared view model's settings: onPause writes the current page index
 * and onActivityCreated selects it again. Back presses close the whole activity, and onResume
 * tints the tab indicator from the theme colors.
 */
package com.example.simplecalculate.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.example.calculate.R;
import com.flyco.tablayout.SlidingTabLayout;

import app.account.helpers.AccountViewModel;
import app.ledger.AccountSettings;
import app.theme.ThemeFragmentAdapter;

import logging.Logger;

import app.calc3.ThemeColors;

import java.util.ArrayList;
import java.util.Arrays;

public class ExpenseFragment extends Fragment {
    public ViewPager2 viewPager;
    public AccountViewModel accountViewModel;
    public SlidingTabLayout tabLayout;
    public int themeIndex;
    public int secondaryThemeIndex;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accountViewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        viewPager = requireView().findViewById(R.id.expense_viewPager);
        tabLayout = requireView().findViewById(R.id.expense_tabLayout);
        ThemeFragmentAdapter adapter = new ThemeFragmentAdapter(ExpenseFragment.this);
        viewPager.setAdapter(adapter);
        // The two titles are given in page order, so the adapter's first page must be statistics
        // and its second page detail.
        tabLayout.setViewPager(viewPager,new ArrayList<>(
                Arrays.asList(getString(R.string.expense_statistic),getString(R.string.expense_detail))
        ));
        // 恢复页面状态
        AccountSettings settings=accountViewModel.getSettingsLiveData().getValue();
        Logger.root.log("恢复保存页面信息%s",settings.pageIndex);
        // A short delay lets ViewPager2 attach its pages before the saved tab is selected.
        final ViewPager2 pager = viewPager;
        pager.postDelayed(() -> pager.setCurrentItem(settings.pageIndex, false),20);
        // 动态调色
        themeIndex = accountViewModel.getThemeColor();
        secondaryThemeIndex = accountViewModel.getAccentColor();
        int themeColor = ThemeColors.tagColor(themeIndex,secondaryThemeIndex,requireContext())==0?requireContext().getColor(R.color.colorPrimary):ThemeColors.tagColor(themeIndex,secondaryThemeIndex,requireContext());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled from the start. It is registered with this fragment as owner, so it applies only
        // while this fragment is started and is removed when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back finishes the activity instead of popping a navigation step.
                requireActivity().finish();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(ExpenseFragment.this,callback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expense,container,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before the pager reference is dropped, so it no longer holds the
        // old view.
        viewPager.setAdapter(null);
        viewPager = null;
        tabLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        int currentItem = viewPager.getCurrentItem();
        // Writes the field on the held settings object instead of posting a new value, so LiveData
        // observers are not notified; onActivityCreated reads it back.
        accountViewModel.getSettingsLiveData().getValue().pageIndex=currentItem;
    }

    @Override
    public void onResume() {
        super.onResume();
        int tintColor = ThemeColors.tagColor(themeIndex,secondaryThemeIndex,requireContext());
        if (tintColor!=0){
            tabLayout.setIndicatorColor(tintColor);
            // The first child of a ViewPager2 is its internal RecyclerView, and turning
            // over-scroll off there removes the edge glow. This is only done when a tint color
            // exists.
            viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

}
