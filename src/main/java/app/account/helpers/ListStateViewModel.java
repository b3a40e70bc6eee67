package app.account.helpers;

import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;

/**
 * Holds the ledger lists' state across screens: the saved scroll offset and position of the yearly
 * and monthly income and expense lists, plus two twelve-slot flags for the expanded months; every
 * getter creates its holder lazily and seeds a default so observers never see an empty holder.
 */
public class ListStateViewModel extends androidx.lifecycle.ViewModel {

    /**
     * Read through getMonthIncome; the field stays null until that getter first runs.
     */
    public MutableLiveData<IntPair> monthIncome;


    public MutableLiveData<IntPair> getMonthIncome() {
        if(monthIncome == null){
            monthIncome = new MutableLiveData<>();
            // Seeded with a zero pair so the first read has both fields at zero rather than no
            // value.
            monthIncome.setValue(new IntPair(0, 0));
        }

        return monthIncome;
    }

    /**
     * Seeded with a zero pair on first access, like the income holder.
     */
    public MutableLiveData<IntPair> getMonthExpense() {
        if(monthExpense == null){
            monthExpense = new MutableLiveData<>();
            monthExpense.setValue(new IntPair(0, 0));
        }

        return monthExpense;
    }

    public MutableLiveData<Boolean[]> getExpenseChecked() {
        if(expenseChecked == null){
            expenseChecked = new MutableLiveData<>();
            // Twelve slots, one per month; Boolean objects start as null, so the fill below is
            // needed before any unboxing read.
            Boolean[] tempArray = new Boolean[12];

            Arrays.fill(tempArray, false);  // 将所有元素设置为false

            expenseChecked.setValue(tempArray);
        }
        return expenseChecked;
    }

    /**
     * Year holders follow the same rule: created on first get with both fields at 0.
     */
    public MutableLiveData<IntPair> getYearIncome() {
        if(yearIncome == null){
            yearIncome = new MutableLiveData<>();
            yearIncome.setValue(new IntPair(0, 0));
        }

        return yearIncome;
    }

    /**
     * The expense statistic reads first and second of this value directly, so the seed keeps that
     * read from seeing no value.
     */
    public MutableLiveData<IntPair> getYearExpense() {
        if(yearExpense == null){
            yearExpense = new MutableLiveData<>();
            yearExpense.setValue(new IntPair(0, 0));
        }

        return yearExpense;
    }

    public MutableLiveData<IntPair> yearIncome;
    public MutableLiveData<IntPair> yearExpense;
    public MutableLiveData<IntPair> monthExpense;


    public MutableLiveData<Boolean[]> getIncomeChecked() {
        if(incomeChecked == null){
            incomeChecked = new MutableLiveData<>();
            // Same twelve-slot layout as the expense flags; without the fill every slot would be
            // null.
            Boolean[] tempArray = new Boolean[12];

            Arrays.fill(tempArray, false);  // 将所有元素设置为false

            incomeChecked.setValue(tempArray);
        }
        return incomeChecked;
    }

    // 存储是否选中
    public MutableLiveData<Boolean[]> incomeChecked;

    // 存储是否选中
    public MutableLiveData<Boolean[]> expenseChecked;

    /**
     * Mutable pair of ints; fields are public and changed in place, so a holder keeps the same
     * instance.
     */
    public static class IntPair {
        /**
         * The fragments store the row's top offset in first and its adapter position in second.
         */
        public int first;
        public int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }
    }
}
