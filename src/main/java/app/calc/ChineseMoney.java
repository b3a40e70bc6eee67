/*
 * Writes an amount string such as "12.50" in uppercase Chinese money characters. toChineseAmount
 * splits the amount with AMOUNT_PATTERN and walks the integer digits from lowest to highest. It
 * attaches 拾, 佰 and 仟 within each group of four digits and 万 or 亿 at group boundaries. It then
 * reverses the builder, adds 元, and appends the jiao and fen through formatJiaoFen, or 整 when both
 * are zero.
 */
package app.calc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 阿拉伯数字金额转换为人民币大写金额
 */
public class ChineseMoney {

    // 阿拉伯数字金额(元角分整)的正则分组
    public static final Pattern AMOUNT_PATTERN = Pattern.compile("^(0|[1-9]\\d{0,11})\\.(\\d\\d)$");

    // 0-9的人民币大写
    public static final char[] DIGITS = "零壹贰叁肆伍陆柒捌玖".toCharArray();

    // 单位(元角分整)
    public static final String[] UNITS = {"元", "角", "分", "整"};

    /**
     * 拾 佰 仟
     */
    public static final String[] SMALL_UNITS = {"", "拾", "佰", "仟"};

    /**
     * 万 亿
     */
    public static final String[] LARGE_UNITS = {"", "万", "亿"};

    /**
     * 转换阿拉伯金额为人民币大写金额
     *
     * @param digit - 阿拉伯数字的金额
     * @return result
     */
    public static String toChineseAmount(String digit) {
        String result = "";
        // Spaces are removed first, so "1 000.00" is read as "1000.00".
        digit = digit.replace(" ", "");

        // The zero forms return 零 before matching, which matters for "0" and "0.0" since the
        // pattern needs exactly two decimals.
        if (digit.equals("0.00") || digit.equals("0") || digit.equals("0.0")) {
            result = "零";
            return result;
        }

        Matcher matcher = AMOUNT_PATTERN.matcher(digit);

        // Other input must be 0 or one to twelve digits without a leading zero, a dot, and two
        // digits, else "err"; the twelve-digit cap keeps j/4 at most 2, within LARGE_UNITS.
        if (!matcher.find()) {
            result = "err";
            return result;
        }

        String integralPart = matcher.group(1);

        String decimalPart = matcher.group(2);

        if (!integralPart.equals("0")) {
            StringBuilder integralResult = new StringBuilder();
            int digitLength = integralPart.length();
            // i walks from the last digit, and j is that digit's place: 0 for units, 4 for 万, 8
            // for 亿.
            for (int i = digitLength - 1, j = 0; i >= 0; i--, j++) {
                char digitChar = integralPart.charAt(i);

                // A zero adds 零 only if the next lower digit is nonzero, and at a group boundary
                // adds 万 or 亿 if any of the three digits above is nonzero; e.g. 1005 gives 壹仟零伍
                // and 100000 gives 壹拾万.
                if (digitChar == '0') {
                    if (i < digitLength - 1 && integralPart.charAt(i + 1) != '0')
                        integralResult.append(DIGITS[0]);
                    if (j % 4 == 0) {
                        if (i > 0 && integralPart.charAt(i - 1) != '0'
                                || i > 1 && integralPart.charAt(i - 2) != '0'
                                || i > 2 && integralPart.charAt(i - 3) != '0')
                            integralResult.append(LARGE_UNITS[j / 4]);
                    }
                    continue;
                }

                if (j % 4 == 0)
                    integralResult.append(LARGE_UNITS[j / 4]);

                integralResult.append(SMALL_UNITS[j % 4]);

                int index = digitChar - '0';
                integralResult.append(DIGITS[index]);
            }
            // Digits were appended lowest first with each unit before its digit, so reversing puts
            // every digit ahead of its unit.
            integralResult.reverse();

            result += integralResult + UNITS[0];
        }

        if (decimalPart.equals("00")) {
            result += UNITS[3];
        } else {
            // With no yuan and zero jiao, the leading 零 from formatJiaoFen is dropped: "0.05"
            // gives 伍分, while "10.05" gives 壹拾元零伍分.
            if (decimalPart.startsWith("0") && integralPart.equals("0")) {
                result += formatJiaoFen(decimalPart).substring(1);
            } else
                result += formatJiaoFen(decimalPart);
        }

        return result;
    }

    public static String formatJiaoFen(String jiaofen) {
        // Expects at least two characters, each 0-9; a shorter string throws
        // StringIndexOutOfBoundsException.
        char jiaoChar = jiaofen.charAt(0), fenChar = jiaofen.charAt(1);
        StringBuilder decimalResult = new StringBuilder();

        // The jiao digit is always written, with 角 only when it is nonzero; fen is written only
        // when nonzero: "50" gives 伍角, "05" gives 零伍分, "55" gives 伍角伍分.
        decimalResult.append(DIGITS[jiaoChar - '0']).append(jiaoChar > '0' ? UNITS[1] : "").append(fenChar > '0' ? DIGITS[fenChar - '0'] + UNITS[2] : "");

        return decimalResult.toString();
    }

}
