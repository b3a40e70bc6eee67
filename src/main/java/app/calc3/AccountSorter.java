/*
 * Raw Comparator whose behaviour is set by mode. Mode 0 orders Strings in reverse natural order.
 * Any other mode orders MoneySummary records by their date parsed as an integer, in ascending
 * order.
 */
package app.calc3;

import app.ledger.MoneySummary;

import java.util.Comparator;

public final class AccountSorter implements Comparator {

    public static final AccountSorter REVERSE_STRING_ORDER =
            new AccountSorter(0);
    public static final AccountSorter BY_INDEX_ORDER =
            new AccountSorter(1);

    public final int mode;

    public AccountSorter(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {

        switch (this.mode) {
            case 0:
                return ((String)o2).compareTo((String)o1);
            default:
                MoneySummary a = (MoneySummary) o1;
                MoneySummary b = (MoneySummary) o2;
                // Both dates must be plain integers, such as digits only, or parseInt throws
                // NumberFormatException.
                int v = Integer.parseInt(a.date);
                int i = Integer.parseInt(b.date);
                return v - i;
        }
    }
}
