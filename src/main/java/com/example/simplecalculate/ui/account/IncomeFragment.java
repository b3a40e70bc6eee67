/*
 * Shows the income section as a two-page pager, statistics and details, tied to a sliding tab
 * strip, and keeps the chosen tab in the settings held by the activity-scoped AccountViewModel.
 * onCreate installs a back handler that finishes the activity, and onCreateView inflates the
 * layout. onActivityCreated then wires the adapter and tabs, restores the saved tab and works out
 * the theme colour. onResume applies that colour, and onPause writes the current tab back into the
 * settings object. onDestroyView unbinds the pager so the next view can be built afresh.
 */
package com.example.simplecalculate.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.example.calculate.R;
import com.flyco.tablayout.SlidingTabLayout;

import app.theme.ThemeFragmentAdapter;
import app.account.helpers.AccountViewModel;
import app.calc3.ThemeColors;

import java.util.ArrayList;
import java.util.Arrays;

public class IncomeFragment extends Fragment {
    public AccountViewModel viewModel;
    public ViewPager2 viewPager;
    public SlidingTabLayout tabLayout;
    public int colorIndex;
    public int secondaryColorIndex;
    public int indicatorColor;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so every fragment of that activity that asks gets this same
        // instance and sees the same settings object.
        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);

        // requireView() works here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        tabLayout = requireView().findViewById(R.id.income_tabLayout);
        viewPager = requireView().findViewById(R.id.income_viewPager);

        // Mode 4 gives the two income pages, statistics and details, one for each title passed to
        // the tab strip below.
        final ThemeFragmentAdapter adapter = new ThemeFragmentAdapter(getChildFragmentManager(), getLifecycle(), 4);
        viewPager.setAdapter(adapter);

        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getString(R.string.income_statistic), getString(R.string.income_detail)));

        // Titles follow pager order, so tab index 0 is statistics and 1 is details, the same
        // numbering that incomeTabIndex stores.
        tabLayout.setViewPager(viewPager, titles);

        // Posted to the pager with a short delay so the saved tab is selected after the pager has
        // been attached and laid out.
        final ViewPager2 pager = viewPager;
        pager.postDelayed(() -> pager.setCurrentItem(viewModel.getSettingsLiveData().getValue().incomeTabIndex, false), 20);

        colorIndex = viewModel.getThemeColor();
        secondaryColorIndex = viewModel.getAccentColor();
        indicatorColor = ThemeColors.tagColor(colorIndex, secondaryColorIndex, requireContext());
        // A result of 0 is treated as no theme colour, and the app's primary colour is used
        // instead.
        if (indicatorColor == 0) {
            indicatorColor = requireContext().getColor(R.color.colorPrimary);
        } else {
            indicatorColor = ThemeColors.tagColor(colorIndex, secondaryColorIndex, requireContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tied to this fragment's lifecycle, so the back key finishes the activity only while this
        // page is started.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                requireActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter and clearing the view fields lets the old view hierarchy go while
        // the fragment instance lives on; onActivityCreated rebuilds both for the next view.
        viewPager.setAdapter(null);
        viewPager = null;
        tabLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Written straight into the current settings object, so the next onActivityCreated selects
        // this tab again.
        viewModel.getSettingsLiveData().getValue().incomeTabIndex = viewPager.getCurrentItem();
    }

    @Override
    public void onResume() {
        super.onResume();

        int resolveColor = ThemeColors.tagColor(colorIndex, indicatorColor, requireContext());
        if (resolveColor != 0) {
            tabLayout.setIndicatorColor(resolveColor);

            // 取消ViewPager2的过度滚动效果
            View view = viewPager.getChildAt(0);
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
