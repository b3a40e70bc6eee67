/*
 * Copies a calculation's expression, display text, result and time onto the row the caller passes
 * in, then persists that row with one save call.
 */
package record;

import com.example.simplecalculate.data.DataBaseCalculate;

/**
 * Saves one calculation to the history table.
 */
public class RecordStore {
    public static void save(DataBaseCalculate record, String expression, String display, String result, String time) {
        record.setCalculateExpression(expression);
        record.setCalculateDisplay(display);
        record.setCalculateResult(result);
        record.setCalculateTime(time);
        record.save();
    }
}
