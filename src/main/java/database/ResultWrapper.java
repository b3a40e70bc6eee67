/*
 * Gathers small UI and data callbacks into one class keyed by kind. Each constructor stores a kind
 * and a single target, and each listener method casts target back to the type its constructor
 * stored. onTimeSelect turns a date picked on a DateFragment into start or end text with a
 * year-month-day interval, or into countdown text. onActivityResult handles the lock-screen check
 * and theme results. The two onItemSelected methods and onCheckedChanged push spinner, wheel and
 * checkbox choices into a dialog, a fragment or view-model arrays. apply runs a SQL string or
 * hands back a MaybeSource.
 */
package database;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.example.simplecalculate.ui.account.DetailFragment;
import com.example.simplecalculate.ui.account.PassWordFragment;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;
import com.example.simplecalculate.ui.fragment.DateFragment;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.account.helpers.ListStateViewModel;
import app.account.helpers.ExpenseStatisticFragment;
import app.calc3.ColorUtils;
import app.calc3.ThemeColors;
import app.income.StatisticAdapter;
import logging.Logger;
import app.account.helpers.IncomeStatisticFragment;
import app.task.Tasks;
import io.reactivex.rxjava3.core.MaybeSource;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;

public final class ResultWrapper implements Function, io.reactivex.rxjava3.functions.Function, OnSpinnerItemSelectedListener, StatisticAdapter.ItemListener, ActivityResultCallback, OnItemSelectedListener, OnTimeSelectListener {
    /**
     * The constructors set it to a value from 2 to 9. Only apply, onActivityResult and
     * onCheckedChanged branch on it; the other listener methods assume their own target type.
     */
    public final int kind;
    public final Object target;
    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 0:
                ((SupportSQLiteDatabase) obj).execSQL((String) target);
                return null;
            default:
                // Any other kind returns target itself as the MaybeSource and ignores obj.
                MaybeSource source = (MaybeSource) target;
                Object unused = Tasks.NOTHING;
                return source;
        }
    }

    public ResultWrapper(DetailFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    public ResultWrapper(PassWordFragment fragment) {
        this.kind = 6;
        this.target = fragment;
    }

    public ResultWrapper(SettingsActivity activity) {
        this.kind = 7;
        this.target = activity;
    }

    public ResultWrapper(DataSelectDialog dialog) {
        this.kind = 8;
        this.target = dialog;
    }

    public ResultWrapper(DateFragment fragment) {
        this.kind = 9;
        this.target = fragment;
    }

    public ResultWrapper(IncomeStatisticFragment fragment) {
        this.kind = 5;
        this.target = fragment;
    }

    public ResultWrapper(ExpenseStatisticFragment fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    public ResultWrapper(MaybeSource source) {
        this.kind = 2;
        this.target = source;
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        DateFragment fragment = (DateFragment) this.target;
        (fragment.tempCalendar = Calendar.getInstance()).setTime(date);
        int mode = fragment.pickerMode;
        // Mode 0 fills the start or end date and recomputes the interval. Mode 1 only formats the
        // countdown date. Any other mode stops after storing tempCalendar.
        if (mode == 0) {
            // Calendar.MONTH is zero-based, so 1 is added for display; for example, March gives 2
            // + 1 = 3.
            int month = fragment.tempCalendar.get(Calendar.MONTH) + 1;
            StringBuilder builder;
            if (ColorUtils.isChinese(fragment.requireContext())) {
                builder = new StringBuilder();
                builder.append(fragment.tempCalendar.get(Calendar.YEAR));
                builder.append("\u5e74");
                builder.append(month);
                builder.append("\u6708");
                builder.append(fragment.tempCalendar.get(Calendar.DAY_OF_MONTH));
                builder.append("\u65e5");
            } else {
                builder = new StringBuilder();
                builder.append(fragment.tempCalendar.get(Calendar.YEAR));
                builder.append("/");
                builder.append(month);
                builder.append("/");
                builder.append(fragment.tempCalendar.get(Calendar.DAY_OF_MONTH));
            }
            String text = builder.toString();
            // The selected state marks which button is being edited. Both checks run, so if both
            // buttons are selected, both take the same date.
            if (fragment.endDateButton.isSelected()) {
                fragment.endCalendar = fragment.tempCalendar;
                fragment.endDateButton.setText(text);
                Context context = fragment.requireContext();
                DateFragment.setButtonState(fragment.endDateButton, Boolean.FALSE, context.getColor(com.example.calculate.R.color.font_black));
            }
            if (fragment.startDateButton.isSelected()) {
                fragment.startCalendar = fragment.tempCalendar;
                fragment.startDateButton.setText(text);
                Context context = fragment.requireContext();
                DateFragment.setButtonState(fragment.startDateButton, Boolean.FALSE, context.getColor(com.example.calculate.R.color.font_black));
            }
            // Both calendars must be set by this point. The interval runs from the earlier date to
            // the later one, whatever order the two were picked in.
            Calendar start = fragment.startCalendar;
            Calendar end = fragment.endCalendar;
            long diff = end.getTimeInMillis() - start.getTimeInMillis();
            Calendar earlier;
            int years;
            int months;
            int laterDay;
            int earlierDay;
            // A negative difference means end comes before start. The roles then swap, and diff is
            // made positive for the total-day count.
            if (diff < 0L) {
                diff = -diff;
                earlier = end;
                years = start.get(Calendar.YEAR) - end.get(Calendar.YEAR);
                months = start.get(Calendar.MONTH) - end.get(Calendar.MONTH);
                // Borrowing a year when the month difference is negative: from November 2022 to
                // February 2023 gives years 1 and months -9, which becomes years 0 and months 3.
                if (months < 0) {
                    years--;
                    months += 12;
                }
                laterDay = start.get(Calendar.DAY_OF_MONTH);
                earlierDay = end.get(Calendar.DAY_OF_MONTH);
            } else {
                earlier = start;
                years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
                months = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
                if (months < 0) {
                    years--;
                    months += 12;
                }
                laterDay = end.get(Calendar.DAY_OF_MONTH);
                earlierDay = start.get(Calendar.DAY_OF_MONTH);
            }
            int days = laterDay - earlierDay;
            if (days < 0) {
                // Example: from 2023-01-31 to 2023-03-01, months is 2 and days is 1 - 31 = -30.
                // Months then drops to 1 and days becomes 31 - 31 + 1 = 1, giving 0 years, 1 month
                // and 1 day.
                months--;
                // 借位时按较早日期所在月份的天数计算
                days = earlier.getActualMaximum(Calendar.DAY_OF_MONTH) - earlierDay + laterDay;
                // The day borrow can push months below zero. For example, from 2023-01-20 to
                // 2024-01-10, months goes from 0 to -1 and days becomes 31 - 20 + 10 = 21.
                // Borrowing a year then gives 0 years, 11 months and 21 days.
                if (months < 0) {
                    years--;
                    months += 12;
                }
            }
            StringBuilder resultBuilder;
            String suffix;
            if (ColorUtils.isChinese(fragment.requireContext())) {
                resultBuilder = new StringBuilder();
                resultBuilder.append(years);
                resultBuilder.append("\u5e74 ");
                resultBuilder.append(months);
                resultBuilder.append("\u6708 ");
                resultBuilder.append(days);
                resultBuilder.append("\u65e5\n(");
                // 总天数，按半天四舍五入
                resultBuilder.append((diff + 43200000L) / 86400000L);
                suffix = "\u5929)";
            } else {
                resultBuilder = new StringBuilder();
                resultBuilder.append(years);
                resultBuilder.append(" Y ");
                resultBuilder.append(months);
                resultBuilder.append(" M ");
                resultBuilder.append(days);
                // The non-Chinese text has no total-day count; for example, it reads "1 Y 2 M 3
                // D".
                suffix = " D";
            }
            String result = resultBuilder.append(suffix).toString();
            fragment.intervalText.setText(result);
        } else if (mode == 1) {
            // Formats tempCalendar with its weekday through ThemeColors and leaves the interval
            // text untouched.
            fragment.countdownDateButton.setText(ThemeColors.formatDateWithWeekday(fragment.requireContext(), fragment.tempCalendar));
        }
    }

    @Override
    public void onActivityResult(Object object) {
        // Kind 6 is the lock-screen check for PassWordFragment; any other kind is handled as the
        // SettingsActivity theme result.
        switch (this.kind) {
            case 6: {
                PassWordFragment fragment = (PassWordFragment) this.target;
                ActivityResult result = (ActivityResult) object;
                // Any result other than RESULT_OK only logs.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Logger.root.log("\u83b7\u53d6\u624b\u673a\u9501\u5c4f\u5bc6\u7801\u6210\u529f", new Object[0]);
                    fragment.onLockVerified();
                } else {
                    Logger.root.log("\u83b7\u53d6\u624b\u673a\u9501\u5c4f\u5bc6\u7801shi", new Object[0]);
                }
                return;
            }
            default: {
                SettingsActivity activity = (SettingsActivity) this.target;
                ActivityResult result = (ActivityResult) object;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // Both extras fall back to the activity's current values, so a result missing
                    // either key leaves that setting unchanged. A null Intent leaves both settings
                    // unchanged.
                    if (data != null) {
                        activity.themeType = data.getIntExtra("themeType", activity.themeType);
                        activity.themeCustomColor = result.getData().getIntExtra("themeCustomColor", activity.themeCustomColor);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onItemSelected(int position) {
        ((DataSelectDialog) this.target).indexRight = position;
    }

    @Override
    public void onItemSelected(NiceSpinner niceSpinner, View view, int position, long rowId) {
        DetailFragment fragment = (DetailFragment) this.target;
        // Only the position is used; the spinner, view and row id are ignored.
        fragment.updateSubTypeSpinner(position);
    }

    /**
     * Tags carry a 1-based index after the first hyphen, so "m-3" sets array entry 2. A tag with
     * no hyphen, or one that starts with a hyphen, changes nothing because indexOf must be greater
     * than 0. A non-numeric suffix makes parseInt throw NumberFormatException.
     */
    public void onCheckedChanged(View view, String tag, int position, boolean checked) {
        switch (this.kind) {
            case 4: {
                ExpenseStatisticFragment fragment = (ExpenseStatisticFragment) this.target;
                if (tag.indexOf("-") > 0) {
                    int index = Integer.parseInt(tag.substring(tag.indexOf("-") + 1)) - 1;
                    // The array returned by getValue is changed in place; nothing is set back on
                    // its holder.
                    Boolean[] states = fragment.listStateViewModel.getExpenseChecked().getValue();
                    // requireNonNull turns a missing array into an immediate NullPointerException
                    // before any write.
                    Objects.requireNonNull(states);
                    states[index] = checked;
                }
                return;
            }
            default: {
                IncomeStatisticFragment fragment = (IncomeStatisticFragment) this.target;
                if (tag.indexOf("-") > 0) {
                    int index = Integer.parseInt(tag.substring(tag.indexOf("-") + 1)) - 1;
                    ListStateViewModel viewModel = fragment.listStateViewModel;
                    Objects.requireNonNull(viewModel);
                    // This branch writes only indexes 0 to 11; tags outside that range leave the
                    // income array unchanged.
                    if (index >= 0 && index < 12) {
                        Boolean[] states = viewModel.getIncomeChecked().getValue();
                        Objects.requireNonNull(states);
                        states[index] = checked;
                    }
                }
                return;
            }
        }
    }
}
