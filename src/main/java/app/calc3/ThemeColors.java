/*
 * Turns ledger records into display data formatted for the current locale. Amounts are whole
 * hundredths and are divided by 100 for display; the month and date balance maps subtract expense
 * from income per key. Tag colors resolve from codes through Android color resources, and text
 * color over a tag comes from a fixed resource list or from ColorUtils luminance. Dates, weekdays,
 * month names and category labels switch between Chinese and English forms through
 * ColorUtils.isChinese. Reminders whose date has passed move forward one cycle, using DateUtils
 * for parsing and arithmetic.
 */
package app.calc3;

import android.content.Context;

import com.example.calculate.R;

import androidx.appcompat.app.AppCompatDelegate;

import app.income.ChartItem;
import app.income.MonthSummary;
import app.ledger.AccountBean;
import app.ledger.MoneySummary;
import app.ledger.Reminder;

import logging.Logger;
import com.google.gson.Gson;
import codes.CategoryCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public final class ThemeColors {

    /**
     * Returns an empty list for null or empty input.
     */
    public static List<ChartItem> toChartItems(List<AccountBean> beans, Context context) {
        // Keeps the input order, producing one ChartItem per bean through toRecord.
        List<ChartItem> entitiesVo = new ArrayList<>();
        if (beans != null && beans.size() != 0) {
            for (AccountBean bean : beans) {
                ChartItem aiVo = toRecord(bean, context);
                entitiesVo.add(aiVo);
            }
        }
        return entitiesVo;
    }

    public static ChartItem toRecord(AccountBean bean, Context context) {
        // Chinese locales use the 年/月/日 suffix pattern and other locales a dash-separated one.
        // Both end in 24-hour HH:mm.
        String pattern = ColorUtils.isChinese(context) ?
                "yyyy" + "年" + "MM" + "月" + "dd" + "日" + " " + "HH:mm"
                : "yyyy" + "-" + "MM" + "-" + "dd" + " " + "HH:mm";
        String time = DateUtils.format(bean.timestamp, pattern);
        long id = bean.uid;
        long amount = bean.money;
        String desc = bean.remark;
        String[] split = bean.typeDescribe.split(",");
        String location = bean.unit;
        int tagType = bean.colorIndex;
        // tagColor stays 0 unless a value from colorTagValues has a code equal to bean.colorIndex.
        // The first such value wins.
        int tagColor = 0;
        int[] colorTags = CategoryCodes.colorTagValues();
        for (int colorTag : colorTags) {
            if (CategoryCodes.colorTagCode(colorTag) == tagType) {
                tagColor = colorTag;
                break;
            }
        }
        // Only a description with exactly one comma is split. "A,B" gives parent tag "A", while
        // "A" or "A,B,C" keeps the whole string as the parent tag.
        String parentTag = split.length == 2 ? split[0] : bean.typeDescribe;
        String subTag = split.length == 2 ? split[1] : "";
        return new ChartItem(time, id, amount, desc, parentTag, location, tagColor, bean.typeDetail);
    }

    /**
     * 0 forces light mode, 1 forces night mode and 2 follows the system. Any other value leaves
     * the current default night mode unchanged.
     */
    public static void applyTheme(int theme) {
        switch (theme) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }

    /**
     * Appends the localized weekday after the localized date, as in "yyyy-MM-dd Mon" in English.
     * The weekday comes from a fresh Calendar set to the same instant, so the caller's Calendar is
     * left unchanged.
     */
    public static String formatDateWithWeekday(Context context, Calendar today) {
        Date dayTime = today.getTime();
        String pattern = ColorUtils.isChinese(context) ? "yyyy" + "年" + "MM" + "月" + "dd" + "日" : "yyyy-MM-dd";
        StringBuilder sb = new StringBuilder();
        sb.append(DateUtils.format(dayTime, pattern));

        sb.append(" ");
        Calendar objDate = Calendar.getInstance();
        objDate.setTime(dayTime);

        sb.append(weekdayName(objDate, context));
        return sb.toString();
    }

    public static TreeMap<Integer, Float> monthlyBalanceMap(
            List<MonthSummary> incomeData,
            List<MonthSummary> expenseData) {
        // 填充年月前缀
        String yearMonth = null;
        // The year prefix is the first five characters of the first income title, or else of the
        // first expense title, or else the current year plus "_". Every title must be at least
        // five characters long, or substring throws. All months are assumed to share the first
        // item's prefix.
        if (incomeData != null && incomeData.size() > 0) {
            MonthSummary first = incomeData.get(0);
            yearMonth = first.title.substring(0, 5);
        } else {
            if (expenseData != null && expenseData.size() > 0) {
                MonthSummary first = expenseData.get(0);
                yearMonth = first.title.substring(0, 5);
            } else {
                // 两个列表都为空时使用当前年份
                yearMonth = DateUtils.currentYear() + "_";
            }
        }

        // 有序Map
        TreeMap<Integer, Float> map = new TreeMap<>();

        // 列出12个月
        final int maxMonth = 12;
        // Keys 1 to 12 are always present. Month 3 looks up the prefix followed by "03" in both
        // lists; a month found in neither gives 0. Income 150000 and expense 50000 store 1000.0.
        for (int m = 1; m <= maxMonth; m++) {
            // 月份补全为两位
            String key = yearMonth + String.format(Locale.ROOT, "%02d", m);

            // 计算当前月收入
            long inMoney = findAmount(key, incomeData);
            // 计算当前月支出
            long outMoney = findAmount(key, expenseData);

            // 收入 - 支出=结余
            map.put(m, (inMoney - outMoney) / 100f);
        }

        // Both input lists are serialized to JSON with Gson for these log lines on every call.
        Logger.root.log("打印每个月支出信息%s", new Gson().toJson(expenseData));
        Logger.root.log("打印每个月收入信息%s", new Gson().toJson(incomeData));
        Logger.root.log("打印每个月结余信息%s", map.toString());
        return map;
    }

    /**
     * Sums the totals as a long, then formats total / 100 as a float string: 12345 gives "123.45"
     * and 100 gives "1.0". Only null or empty input returns "0.00".
     */
    public static String totalAmount(List<MoneySummary> list) {
        if (list != null && list.size() != 0) {
            long total = 0L;
            for (MoneySummary record : list) {
                total += record.total;
            }
            return String.valueOf(total / 100.0F);
        }
        return "0.00";
    }

    public static int tagColor(int colorType, int customColor, Context context) {
        int finalResult;
        // Codes 0 to 7 resolve through tagColorRes, and 8 selects customColor. Any other code
        // gives 0, a fully transparent ARGB value.
        if (colorType >= 0 && colorType < 8) {
            finalResult = tagColorRes(colorType, context);
        } else {
            if (colorType == 8) {
                // 根据透明通道补全为不透明
                int source = customColor & 0xFF000000;
                // The mask keeps the alpha byte in the top bits, so this test is signed. Alpha 0
                // (0x00112233) and alpha 0x80 or above (a negative int) are both forced to 0xFF.
                // Alpha 0x01 to 0x7F stays positive and is returned unchanged.
                if (source <= 0) {
                    finalResult = customColor | 0xFF000000;
                } else {
                    finalResult = customColor;
                }
            } else {
                finalResult = 0;
            }
        }
        return finalResult;
    }

    /**
     * Compares the color against seven tag resources. Yellow, which tagColorRes produces for code
     * 1, is not in this list, so it goes through the luminance test in the callers.
     */
    public static boolean isTagColor(int color, Context context) {
        return color == context.getColor(R.color.tag_green)
                || color == context.getColor(R.color.tag_blue)
                || color == context.getColor(R.color.tag_red)
                || color == context.getColor(R.color.tag_violet)
                || color == context.getColor(R.color.tag_cyan)
                || color == context.getColor(R.color.background_orange)
                || color == context.getColor(R.color.tag_gray);
    }

    /**
     * True for a listed tag color, or for any color whose luminance is at or below the
     * ColorUtils.isDarkColor threshold.
     */
    public static boolean needsDarkText(int color, Context context) {
        return isTagColor(color, context) || !ColorUtils.isDarkColor(color);
    }

    public static int tagTextColor(int color, Context context) {
        int darkColor = context.getColor(R.color.font_black);
        int whiteColor = context.getColor(R.color.font_white);
        int finalResult;
        if (isTagColor(color, context)) {
            finalResult = whiteColor;
        } else {
            // Listed tag colors, and colors at or below the luminance threshold (isDarkColor
            // false), get font_white. Brighter colors get font_black.
            finalResult = !ColorUtils.isDarkColor(color) ? whiteColor : darkColor;
        }
        return finalResult;
    }

    public static String weekdayName(Calendar calr, Context context) {
        String[] weekDays = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String[] en_weekDays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thur", "Fri", "Sat"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes both arrays
        // starting from Sunday.
        int week_index = calr.get(Calendar.DAY_OF_WEEK) - 1;
        String detailDay;
        if (ColorUtils.isChinese(context)) {
            detailDay = weekDays[week_index];
        } else {
            detailDay = en_weekDays[week_index];
        }
        return detailDay;
    }

    /**
     * Unknown codes return 0 without touching resources. Known codes return the color resolved
     * against the context's current theme.
     */
    public static int tagColorRes(int colorType, Context context) {
        int resId;
        switch (colorType) {
            case 0:
                resId = R.color.tag_blue;
                break;
            case 1:
                resId = R.color.tag_yellow;
                break;
            case 2:
                resId = R.color.tag_green;
                break;
            case 3:
                resId = R.color.background_orange;
                break;
            case 4:
                resId = R.color.tag_violet;
                break;
            case 5:
                resId = R.color.tag_red;
                break;
            case 6:
                resId = R.color.tag_cyan;
                break;
            case 7:
                resId = R.color.tag_gray;
                break;
            default:
                return 0;
        }

        return context.getColor(resId);
    }

    /**
     * Returns money from the first item whose title equals key exactly. A null list or no match
     * gives 0, and later items with the same title are ignored.
     */
    public static long findAmount(String key, List<MonthSummary> list) {
        long result = 0;
        if (list == null) {
            return result;
        }
        for (MonthSummary item : list) {
            if (item.title.equals(key)) {
                return item.money;
            }
        }
        return result;
    }

    public static TreeMap<String, Float> mergeBalances(
            List<MoneySummary> incomeData,
            List<MoneySummary> expenseData) {
        // 有序Map
        TreeMap<String, Float> map = new TreeMap<>(AccountSorter.REVERSE_STRING_ORDER);
        // Keys follow AccountSorter.REVERSE_STRING_ORDER, which is descending string order, and
        // containsKey and get use that comparator. Each income record puts total / 100 for its
        // date, so a repeated income date keeps only the last record.
        if (incomeData != null) {
            for (MoneySummary record : incomeData) {
                map.put(record.date, record.total / 100f);
            }
        }

        // Income is loaded before expenses so that expenses adjust it. Running income second would
        // let it overwrite the reduced values.
        if (expenseData != null) {
            for (MoneySummary record : expenseData) {
                // Expenses subtract from any stored value, so repeated expense dates accumulate.
                // Income 5000 with expenses 2000 and 1000 on one date gives 50.0 − 20.0 − 10.0 =
                // 20.0.
                if (map.containsKey(record.date)) {
                    Float v = map.get(record.date);
                    float base = v == null ? 0 : v;
                    float adj = base - (record.total / 100f);
                    map.put(record.date, adj);
                } else {
                    // A date with expenses but no income starts negative: a total of 2500 gives
                    // −25.0.
                    float v = record.total / -100f;
                    map.put(record.date, v);
                }
            }
        }
        return map;
    }

    public static String formatMonth(Context context, String dateStr) {
        String detailDay;
        String[] en_months = new String[]{
                "January",
                "February",
                "March",
                "April",
                "May",
                "June",
                "July",
                "August",
                "September",
                "October",
                "November",
                "December"
        };

        // Reformatting happens only when a hyphen appears after the first character; any other
        // string, including one with a leading hyphen, is returned as given. split[0] is the year
        // and split[1] the month.
        int index = dateStr.indexOf("-");
        if (index > 0) {
            String[] split = dateStr.split("-");

            if (ColorUtils.isChinese(context)) {
                detailDay = split[0] + "年" + split[1] + "月";
            } else {
                // The month is parsed as an integer, so "3" and "03" both map to March, and "Y-03"
                // becomes "March Y". A month outside 1–12 throws ArrayIndexOutOfBoundsException,
                // and a non-number throws NumberFormatException.
                int sub = Integer.parseInt(split[1]);
                String month = en_months[sub - 1];
                detailDay = month + " " + split[0];
            }
        } else {
            detailDay = dateStr;
        }
        return detailDay;
    }

    public static String categoryLabel(int subType, Context context) {
        // subType is passed to CategoryCodes.valueOf as a decimal string. A result of 0 means no
        // label; otherwise the label is chosen by CategoryCodes.ordinal of that result.
        int masterType = CategoryCodes.valueOf(String.valueOf(subType));
        if (masterType == 0) {
            return "";
        }

        // Ordinals 0 and 1 give nav_income and nav_expense, 2 to 6 the income kinds, and 7 to 34
        // the expense groups. A group head (7, 13, 21, 29, 34) returns its own string. Each child
        // returns "group,child" through ResourceJoiner with a fresh builder, the same one-comma
        // layout that toRecord splits. Ordinals outside 0–34 give an empty string.
        switch (CategoryCodes.ordinal(masterType)) {

            case 0:
                return context.getString(R.string.nav_income);
            case 1:
                return context.getString(R.string.nav_expense);

            case 2:
                return context.getString(R.string.income_work);
            case 3:
                return context.getString(R.string.income_sideline);
            case 4:
                return context.getString(R.string.income_subsidy);
            case 5:
                return context.getString(R.string.income_financing);
            case 6:
                return context.getString(R.string.income_other);

            case 7:
                return context.getString(R.string.expense_daily);
            case 8:
                int[] arrayData = new int[]{R.string.expense_daily, R.string.expense_daily_diet};
                StringBuilder sb = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData[0], sb, ",", arrayData[1]);
            case 9:
                int[] arrayData2 = new int[]{
                        R.string.expense_daily,
                        R.string.expense_daily_online_shopping
                };
                StringBuilder sb2 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData2[0], sb2, ",", arrayData2[1]);
            case 10:
                int[] arrayData3 = new int[]{
                        R.string.expense_daily,
                        R.string.expense_daily_supermarket
                };
                StringBuilder sb3 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData3[0], sb3, ",", arrayData3[1]);
            case 11:
                int[] arrayData4 = new int[]{R.string.expense_daily, R.string.expense_daily_traffic};
                StringBuilder sb4 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData4[0], sb4, ",", arrayData4[1]);
            case 12:
                int[] arrayData5 = new int[]{
                        R.string.expense_daily,
                        R.string.expense_daily_hospital
                };
                StringBuilder sb5 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData5[0], sb5, ",", arrayData5[1]);

            case 13:
                return context.getString(R.string.expense_social);
            case 14:
                int[] arrayData6 = new int[]{R.string.expense_social, R.string.expense_social_friend};
                StringBuilder sb6 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData6[0], sb6, ",", arrayData6[1]);
            case 15:
                int[] arrayData7 = new int[]{
                        R.string.expense_social,
                        R.string.expense_social_relative
                };
                StringBuilder sb7 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData7[0], sb7, ",", arrayData7[1]);
            case 16:
                int[] arrayData8 = new int[]{R.string.expense_social, R.string.expense_social_red};
                StringBuilder sb8 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData8[0], sb8, ",", arrayData8[1]);
            case 17:
                int[] arrayData9 = new int[]{R.string.expense_social, R.string.expense_social_gift};
                StringBuilder sb9 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData9[0], sb9, ",", arrayData9[1]);
            case 18:
                int[] arrayData10 = new int[]{
                        R.string.expense_social,
                        R.string.expense_social_donation
                };
                StringBuilder sb10 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData10[0], sb10, ",", arrayData10[1]);
            case 19:
                int[] arrayData11 = new int[]{R.string.expense_social, R.string.expense_social_treat};
                StringBuilder sb11 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData11[0], sb11, ",", arrayData11[1]);
            case 20:
                int[] arrayData12 = new int[]{
                        R.string.expense_social,
                        R.string.expense_social_travel
                };
                StringBuilder sb12 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData12[0], sb12, ",", arrayData12[1]);

            case 21:
                return context.getString(R.string.expense_fix);
            case 22:
                int[] arrayData13 = new int[]{R.string.expense_fix, R.string.expense_fox_rent};
                StringBuilder sb13 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData13[0], sb13, ",", arrayData13[1]);
            case 23:
                int[] arrayData14 = new int[]{R.string.expense_fix, R.string.expense_fox_energy};
                StringBuilder sb14 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData14[0], sb14, ",", arrayData14[1]);
            case 24:
                int[] arrayData15 = new int[]{R.string.expense_fix, R.string.expense_fox_water};
                StringBuilder sb15 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData15[0], sb15, ",", arrayData15[1]);
            case 25:
                int[] arrayData16 = new int[]{
                        R.string.expense_fix,
                        R.string.expense_fox_communication
                };
                StringBuilder sb16 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData16[0], sb16, ",", arrayData16[1]);
            case 26:
                int[] arrayData17 = new int[]{
                        R.string.expense_fix,
                        R.string.expense_fox_repayment
                };
                StringBuilder sb17 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData17[0], sb17, ",", arrayData17[1]);
            case 27:
                int[] arrayData18 = new int[]{R.string.expense_fix, R.string.expense_fox_learn};
                StringBuilder sb18 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData18[0], sb18, ",", arrayData18[1]);
            case 28:
                int[] arrayData19 = new int[]{R.string.expense_fix, R.string.expense_fox_facial};
                StringBuilder sb19 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData19[0], sb19, ",", arrayData19[1]);

            case 29:
                return context.getString(R.string.expense_work);
            case 30:
                int[] arrayData20 = new int[]{R.string.expense_work, R.string.expense_work_travel};
                StringBuilder sb20 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData20[0], sb20, ",", arrayData20[1]);
            case 31:
                int[] arrayData21 = new int[]{R.string.expense_work, R.string.expense_work_equipment};
                StringBuilder sb21 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData21[0], sb21, ",", arrayData21[1]);
            case 32:
                int[] arrayData22 = new int[]{R.string.expense_work, R.string.expense_work_invest};
                StringBuilder sb22 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData22[0], sb22, ",", arrayData22[1]);
            case 33:
                int[] arrayData23 = new int[]{R.string.expense_work, R.string.expense_work_business};
                StringBuilder sb23 = new StringBuilder();
                return ResourceJoiner.joinResources(context, arrayData23[0], sb23, ",", arrayData23[1]);
            case 34:
                return context.getString(R.string.expense_other);
        }
        return "";
    }

    public static Calendar parseToCalendar(String dateTimeStr) {
        // 避免空指针
        Date date = DateUtils.parse(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        } else {
            Logger.error("%s, strToCal日期解析字符出现异常", dateTimeStr);
        }
        return calendar;
    }

    /**
     * 返回当前日期与参数单位之间的距离（天）
     *
     * @param dateTimeStr 字符串日期
     * @return int
     */
    public static int daysUntil(String dateTimeStr) {
        Calendar calendar = parseToCalendar(dateTimeStr);
        long millis = DateUtils.millisFromNow(calendar);
        // 86400000 is the number of milliseconds in a day. Positive values truncate toward zero,
        // so 2.7 gives 2. Negative values drop one more before truncating: −0.5 gives −1, −1.2
        // gives −2, and exactly −1.0 gives −2.
        double days = millis / 86400000f;
        if (days < 0) {
            --days;
        }
        return (int) days;
    }

    /**
     * 更新倒计时日期
     */
    public static void updateCountdown(Reminder reminder) {

        String dateStr = reminder.timeText;
        int cycleCount = reminder.cycleCount;
        String dstStr = dateStr;
        // cycleCount sets the repeat rule: 1 adds cycleIndex days, 2 adds 7 days, 3 adds a month
        // and 4 adds a year; other values keep the stored date. A rule applies only once daysUntil
        // is below 0, and it advances by a single period per call.
        switch (cycleCount) {
            case 1:
                int iInterval = reminder.cycleIndex;
                int days = daysUntil(dateStr);
                if (days < 0) {
                    Calendar today = parseToCalendar(dateStr);
                    // 对日期进行添加
                    dstStr = DateUtils.plusDays(today, iInterval);
                }
                break;
            case 2:
                int days2 = daysUntil(dateStr);
                if (days2 < 0) {
                    Calendar today = parseToCalendar(dateStr);
                    // 对日期进行添加
                    dstStr = DateUtils.plusDays(today, 7);
                }
                break;
            case 3:
                int days3 = daysUntil(dateStr);
                if (days3 < 0) {
                    Calendar today = parseToCalendar(dateStr);
                    SimpleDateFormat sdf =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // Calendar.add clamps the day, so a day 31 moved into a shorter month lands on
                    // that month's last day. Formatting with the parse pattern keeps the string
                    // readable by parseToCalendar.
                    today.add(Calendar.MONTH, 1);
                    dstStr = sdf.format(today.getTime());
                }
                break;
            case 4:
                int days4 = daysUntil(dateStr);
                if (days4 < 0) {
                    Calendar today = parseToCalendar(dateStr);
                    SimpleDateFormat sdf =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // Adding a year to the 29th of February lands on the 28th when the target year
                    // is not a leap year.
                    today.add(Calendar.YEAR, 1);
                    dstStr = sdf.format(today.getTime());
                }
                break;
        }

        // 将reminder对象设置为最后的值
        reminder.setTimeText(dstStr);
        Logger.root.log("倒计时目标名称：%s，类型：%s，目标日期：%s，计算的剩余天数：%s", reminder.accountName, reminder.cycleCount, dstStr, daysUntil(dstStr));
        // timeText is updated before days is computed from the same string. daysUntil runs twice,
        // once for the log line and once for this field.
        reminder.days = daysUntil(dstStr);
    }

}
