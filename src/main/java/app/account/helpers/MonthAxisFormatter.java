/*
 * Formats a month chart built from a TreeMap of month to value. As an axis formatter it turns an x
 * index into a month label. As a value formatter it prints each bar value without its sign and
 * with grouping commas. The x value is a position in the map's ascending key order, not a month
 * number.
 */
package app.account.helpers;

import android.content.Context;

import com.example.simplecalculate.ui.account.SummaryFragment;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.calc.ExpressionEditor;
import app.calc3.ColorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class MonthAxisFormatter
    implements IValueFormatter, IAxisValueFormatter {

  public final SummaryFragment fragment;
  public final TreeMap monthValues;

  public MonthAxisFormatter(SummaryFragment fragment, TreeMap monthValues, int type) {
    this.fragment = fragment;
    this.monthValues = monthValues;
  }

  @Override
  public String getFormattedValue(float v, AxisBase axisBase) {
    SummaryFragment fragment = this.fragment;
    TreeMap monthValues = this.monthValues;
    // 当前 X 轴数值即月份列表中的下标
    int key = (int) v;
    // 获取 key（月份列表）
    List<Integer> elementList = new ArrayList<>(monthValues.keySet());
    // 根据下标找到对应的月份
    int month = elementList.get(key);
    Context context = fragment.getContext();

    String value = "";
    if (month >= 1 && month <= 12) {
      String[][] arr = {{"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月",},
          {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"}};
      value = context == null ? arr[0][month - 1] : ColorUtils.isChinese(context) ? arr[0][month - 1] : arr[1][month - 1];
    }
    // 返回结果
    return value;
  }

  @Override
  public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
    SummaryFragment fragment = this.fragment;
    TreeMap monthValues = this.monthValues;
    // 将 Entry 的 x 转为 float
    float x = entry.getX();
    // 根据 x 的偏移量获取对应月份的数值
    List<Float> elementList = new ArrayList<>(monthValues.values());
    // 数值为负时显示其相反数
    float monthValue = elementList.get((int) x);
    // The sign comes from the map's value at the entry's x. A negative value prints v negated, so
    // -250.0 becomes "250.0" before trailing zeros are stripped and commas added.
    String value = monthValue >= 0 ? String.valueOf(v) : String.valueOf(0 - v);
    value = ExpressionEditor.stripTrailingZeros(value);

    Context context = fragment.getContext();

    return ExpressionEditor.addCommas(value, context);
  }
}
