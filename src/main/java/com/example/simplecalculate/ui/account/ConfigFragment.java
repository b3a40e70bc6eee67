/*
 * Ledger settings tab. onActivityCreated takes the activity-scoped AccountViewModel and resolves
 * the theme colour. It then hands the password switch and the change-password and export texts to
 * listener classes that receive this fragment. The listeners can then read viewModel, themeColor
 * and passwordSwitch. The switch is tinted last, after its state is set.
 */
package com.example.simplecalculate.ui.account;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.calculate.R;

import app.account.helpers.AccountViewModel;
import app.account.helpers.ActionClickListener;
import app.account.helpers.MultiActionClickListener;
import app.accounts.tags.SwitchListener;
import app.calc3.ThemeColors;
import app.ledger.PasswordLock;
import app.ledger.PasswordRecord;

/**
 * 记账本设置：启用密码、修改密码、导出账本
 */
public class ConfigFragment extends Fragment {
    public AccountViewModel viewModel;
    //储存的密码及其密码锁，修改密码和导出时读取
    public PasswordRecord savedPassword;
    public PasswordLock passwordLock;
    public int themeColor;
    public Switch passwordSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back from this tab closes the ledger, like the other tabs.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                requireActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to the activity, so this tab shares one instance with the
        // activity's other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(AccountViewModel.class);
        themeColor = ThemeColors.tagColor(viewModel.getThemeColor(), viewModel.getAccentColor(), requireContext());
        // tagColor returns 0 when no colour is set, so colorPrimary is used instead.
        if (themeColor == 0) {
            themeColor = requireContext().getColor(R.color.colorPrimary);
        }
        passwordSwitch = requireView().findViewById(R.id.config_password_switch);
        // The settings LiveData must already hold a value here; a null value throws
        // NullPointerException.
        passwordSwitch.setChecked(viewModel.getSettingsLiveData().getValue().passwordEnabled);
        // The listener is set after setChecked, so restoring the saved state does not fire it.
        passwordSwitch.setOnCheckedChangeListener(new SwitchListener(this));
        requireView().findViewById(R.id.config_change_password_tv).setOnClickListener(new ActionClickListener(this));
        requireView().findViewById(R.id.config_export_tv).setOnClickListener(new MultiActionClickListener(this));
        applyTrackColor(themeColor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the switch is null, so applyTrackColor must only run while the view exists.
        passwordSwitch = null;
    }

    // 开关选中时使用主题色，未选中时为灰色
    public void applyTrackColor(int color) {
        // The first matching state set wins: a checked switch gets color, and the empty set
        // matches every other state, which gets tag_gray.
        ColorStateList tint = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{color, requireContext().getColor(R.color.tag_gray)});
        passwordSwitch.setThumbTintList(tint);
        passwordSwitch.setTrackTintList(tint);
    }
}
