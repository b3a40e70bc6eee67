package app.account.helpers;

import androidx.lifecycle.n_2;

import java.util.Arrays;

/**
 * Holds per-year and per-month income and expense pairs plus two twelve-slot checked flags; every
 * getter creates its holder lazily and seeds a default so observers never see an empty holder.
 */
public class AccountViewModel2 extends androidx.lifecycle.t_2 {

    public n_2<IntPair> monthIncome;


    public n_2<IntPair> getMonthIncome() {
        if(monthIncome == null){
            monthIncome = new n_2<>();
            // Seeded with a zero pair so the first read has both fields at zero rather than no
            // value.
            monthIncome.j(new IntPair(0, 0));
        }

        return monthIncome;
    }

    public n_2<IntPair> getMonthExpense() {
        if(monthExpense == null){
            monthExpense = new n_2<>();
            monthExpense.j(new IntPair(0, 0));
        }

        return monthExpense;
    }

    public n_2<Boolean[]> getExpenseChecked() {
        if(expenseChecked == null){
            expenseChecked = new n_2<>();
            // Twelve slots, one per month; Boolean objects start as null, so the fill below is
            // needed before any unboxing read.
            Boolean[] tempArray = new Boolean[12];

            Arrays.fill(tempArray, false);  // 将所有元素设置为false

            expenseChecked.j(tempArray);
        }
        return expenseChecked;
    }

    public n_2<IntPair> getYearIncome() {
        if(yearIncome == null){
            yearIncome = new n_2<>();
            yearIncome.j(new IntPair(0, 0));
        }

        return yearIncome;
    }

    public n_2<IntPair> getYearExpense() {
        if(yearExpense == null){
            yearExpense = new n_2<>();
            yearExpense.j(new IntPair(0, 0));
        }

        return yearExpense;
    }

    public n_2<IntPair> yearIncome;
    public n_2<IntPair> yearExpense;
    public n_2<IntPair> monthExpense;


    public n_2<Boolean[]> getIncomeChecked() {
        if(incomeChecked == null){
            incomeChecked = new n_2<>();
            // Same twelve-slot layout as the expense flags; without the fill every slot would be
            // null.
            Boolean[] tempArray = new Boolean[12];

            Arrays.fill(tempArray, false);  // 将所有元素设置为false

            incomeChecked.j(tempArray);
        }
        return incomeChecked;
    }

    // 存储是否选中
    public n_2<Boolean[]> incomeChecked;

    // 存储是否选中
    public n_2<Boolean[]> expenseChecked;

    /**
     * Mutable pair of ints; fields are public and changed in place, so a holder keeps the same
     * instance.
     */
    public static class IntPair {
        public int first;
        public int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }
    }
}
