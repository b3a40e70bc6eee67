/*
 * Supplies the pages of a ViewPager2 as fragments, choosing both the page count and the fragment
 * for each position from one integer mode fixed at construction. getItemCount and createFragment
 * both switch on that mode, so a mode added to one switch needs matching handling in the other.
 */
package app.theme;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.account.helpers.ExpenseDetailFragment;
import app.account.helpers.ExpenseStatisticFragment;
import app.account.helpers.IncomeDetailFragment;
import app.account.helpers.IncomeStatisticFragment;
import app.calc2.AngleConvertFragment;
import app.calc2.AreaConvertFragment;
import app.calc2.ConvertHeatFragment;
import app.calc2.LengthFragment;
import app.calc2.MemoryFragment;
import app.calc2.MoneyConvertFragment;
import app.calc2.PowerConvertFragment;
import app.calc2.SpeedConvertFragment;
import app.calc2.TempConvertFragment;
import app.calc2.ThemeGuideFragment;
import app.calc2.TimeConvertFragment;
import app.calc2.TopMenuFragment;
import app.calc2.TopMenuFirstPageFragment;
import app.calc2.VolumeFragment;
import app.calc2.WeightConvertFragment;

public class ThemeFragmentAdapter extends FragmentStateAdapter {
    /**
     * Selects the page set; any value other than 1 and 2 gives two pages.
     */
    public final int mode;
    public ThemeFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifeCycle, int type) {
        super(fragmentManager, lifeCycle);
        mode = type;
    }

    public ThemeFragmentAdapter(Fragment fragmentActivity) {
        super(fragmentActivity);
        // The fragment-hosted constructor always uses mode 3, the expense statistic and detail
        // pair.
        mode = 3;
    }

    @Override
    public int getItemCount() {
        // Mode 1 has one page, mode 2 one page per converter case, and modes 0, 3, 4 and any other
        // value have two pages.
        switch (mode) {
            case 1:
                return 1;
            case 2:
                return 12;
            default:
                return 2;
        }
    }

    /**
     * Mode 0 gives the two menu pages, 1 the theme guide, 2 the converters in the order of
     * AppFlags.convertPosition, 3 and 4 the statistic and detail pages of expenses and income.
     */
    @Override
    public Fragment createFragment(int position) {
        switch (mode) {
            case 1:
                return new ThemeGuideFragment();
            case 2:
                switch (position) {
                    case 0: return new AreaConvertFragment();
                    case 1: return new SpeedConvertFragment();
                    case 2: return new TempConvertFragment();
                    case 3: return new LengthFragment();
                    case 4: return new MemoryFragment();
                    case 5: return new PowerConvertFragment();
                    case 6: return new VolumeFragment();
                    case 7: return new MoneyConvertFragment();
                    case 8: return new TimeConvertFragment();
                    case 9: return new WeightConvertFragment();
                    case 10: return new ConvertHeatFragment();
                    // Position 11, the last of the twelve pages, lands here.
                    default: return new AngleConvertFragment();
                }
            case 3:
                // Any position other than 0 gives the detail page, so with two pages 0 is
                // statistics and 1 is details.
                return position == 0 ? new ExpenseStatisticFragment() : new ExpenseDetailFragment();
            case 4:
                return position == 0 ? new IncomeStatisticFragment() : new IncomeDetailFragment();
            default:
                // Mode 0 and any unmatched mode, for example 7, give the menu pages.
                return position == 0 ? new TopMenuFirstPageFragment() : new TopMenuFragment();
        }
    }
}
