package app.calc2;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the statistics dialog: a history entry, its result and note, and whether its result
 * takes part in the statistics.
 */
public class StatItem {
    public final String text;
    public final String result;
    public final String note;
    public boolean checked;

    public StatItem(String text, String result, String note, boolean checked) {
        this.text = text;
        this.result = result;
        this.note = note;
        this.checked = checked;
    }

    /**
     * The results of the checked rows as numbers, in list order; a result that is not a number
     * throws.
     */
    public static double[] precompute(List<StatItem> items) {
        // An empty or all-unchecked list gives a zero-length array.
        List<Double> values = new ArrayList<>();
        for (StatItem item : items) {
            if (item.checked) {
                // parseDouble throws NumberFormatException on text that is not a number and
                // NullPointerException on null; callers catch it.
                values.add(Double.parseDouble(item.result));
            }
        }
        // Boxed values are copied into a primitive array of exactly the checked count.
        double[] array = new double[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }
}
