/*
 * Keeps an amount field and three spinners in step as the user types. A leading minus selects type
 * index 1 and loads the expense categories, and any other start selects index 0 and loads the
 * income categories. Both cases then reapply the category index remembered by the activity's view
 * model. After each edit the note spinner is shown only for type 1 with a category other than
 * index 4, and afterTextChanged trims digits beyond two decimal places.
 */
package app.accounts.tags;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import java.util.Arrays;

import org.angmarch.views.NiceSpinner;

public class AmountWatcher implements TextWatcher {

    public final AccountsActivity activity;
    public final NiceSpinner typeSpinner;
    public final NiceSpinner categorySpinner;
    public final NiceSpinner noteSpinner;

    public AmountWatcher(AccountsActivity activity, NiceSpinner typeSpinner, NiceSpinner categorySpinner, NiceSpinner noteSpinner) {
        this.activity = activity;
        this.typeSpinner = typeSpinner;
        this.categorySpinner = categorySpinner;
        this.noteSpinner = noteSpinner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 仅在从首字符开始变化时处理
        if (start == 0) {
            // Only the start of the text decides the type, so "-12" picks expense and "12" picks
            // income. Reattaching the data source replaces the list before the saved index is
            // applied to it.
            String input = s.toString();
            if (input.startsWith("-")) {
                typeSpinner.setSelectedIndex(1);
                categorySpinner.attachDataSource(Arrays.asList(activity.getResources().getStringArray(R.array.expense_type)));
                categorySpinner.setSelectedIndex(activity.accountViewModel.getCategoryIndex());
            } else {
                typeSpinner.setSelectedIndex(0);
                categorySpinner.attachDataSource(Arrays.asList(activity.getResources().getStringArray(R.array.income_type)));
                categorySpinner.setSelectedIndex(activity.accountViewModel.getCategoryIndex());
            }
        }
        // This runs on every change, not only on changes at index 0, so editing later digits still
        // refreshes the note spinner's visibility.
        noteSpinner.setVisibility(typeSpinner.getSelectedIndex() == 1 && categorySpinner.getSelectedIndex() != 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int index = text.indexOf(".");
        // Returns when there is no point (-1) or the point is the first character (0); for example
        // ".123" is left as it is.
        if (index <= 0) return;
        // 获取小数点后的位数
        int decimalPlaces = text.length() - index - 1;
        //小数点后超过2位就会删除后面的
        if (decimalPlaces > 2) {
            // Deletes the single character three places after the point, so "1.234" with the point
            // at 1 loses index 4 and becomes "1.23". The delete fires the watcher again with the
            // shorter text.
            s.delete(index + 3, index + 4);
        }

    }
}
