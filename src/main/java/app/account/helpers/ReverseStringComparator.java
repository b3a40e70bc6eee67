/*
 * Orders string keys newest first by comparing the second key with the first, so "2024" sorts
 * ahead of "2023".
 */
package app.account.helpers;

import java.util.Comparator;

public class ReverseStringComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        String key1 = (String) lhs;
        String key2 = (String) rhs;
        return key2.compareTo(key1);
    }

    public ReverseStringComparator(AccountViewModel viewModel) {
    }

}
