/*
 * Orders string keys in descending natural order by comparing the second key with the first; a
 * non-string argument throws ClassCastException.
 */
package app.account.helpers;

import java.util.Comparator;

public class ReverseOrderComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        String key1 = (String) lhs;
        String key2 = (String) rhs;
        return key2.compareTo(key1);
    }

    public ReverseOrderComparator(AccountViewModel viewModel) {
    }

}
