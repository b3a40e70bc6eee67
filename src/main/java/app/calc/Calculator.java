/*
 * Provides the calculator's arithmetic: evaluating tokenized infix expressions, converting decimal
 * strings to binary, octal or hex, writing amounts in uppercase Chinese money form, and computing
 * summary statistics. Expression evaluation first runs the tokens through toPostfix, which orders
 * operators by operatorPriority. evaluate then walks the postfix list with a stack, sending each
 * operator to calculate for BigDecimal arithmetic or to bitwiseCalculate for long bit operations,
 * as isOperator and isBitwiseOperator decide. convertBase calls itself on the decimal text of a
 * value's IEEE bit pattern to convert fractions, and passes non-decimal results through
 * padToNibble. formatCurrency hands a two-decimal string to ChineseMoney; the instance methods
 * keep no state.
 */
package app.calc;

import org.apache.commons.math3.stat.StatUtils;
import org.apache.commons.math3.stat.descriptive.moment.Variance;

import logging.Logger;

import org.apache.commons.math3.stat.descriptive.rank.Median;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

public class Calculator {

    // 默认除法运算的运算精度
    private static final int DEF_DIV_SCALE = 15;

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，精确到
     * DEF_DIV_SCALE位，以后的数字四舍五入。
     *
     * @param v1
     *            被除数
     * @param v2
     *            除数
     * @return 两个参数的商
     */
    public static double div2(double v1, double v2) {
        // Going through Double.toString gives the shortest decimal that round-trips, so 0.1
        // becomes BigDecimal 0.1 rather than the long exact expansion of its binary value.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // A zero divisor makes BigDecimal.divide throw ArithmeticException; otherwise the quotient
        // is rounded half-up at 15 places, e.g. 1/3 gives 0.333333333333333 before conversion to
        // double.
        return b1.divide(b2, DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 对数进行转换
     * @param number 待转换的数
     * @param numberSys 目标进制数
     * @param isDouble 是否按双精度（64位）转换
     * @return 转换完毕的字符串
     */
    public final String convertBase(String number, int numberSys, Boolean isDouble) {
        // Allows only a decimal number: an optional '-', then digits with at most one '.'.
        if (!Pattern.matches("^-?([0-9]+[.]?[0-9]*|[.][0-9]+)$", number)) {
            // Rejected input is logged and reported as "err", distinct from the "-1" returned for
            // an unsupported base.
            Logger.root.log("concertEErr");
            return "err";
        }
        String subResult;

        // Without isDouble the 32-bit conversion is tried first, and the catch below widens to
        // 64-bit.
        if (!isDouble) {
            try {
                // 小数按单精度浮点数的位表示转换
                String floatBits = String.valueOf(Float.floatToIntBits(Float.parseFloat(number)));
                switch (numberSys) {
                    case 2:
                        // A number containing '.' is converted by recursing on the decimal text of
                        // its float bit pattern, which has no '.', so the inner call takes the
                        // Integer branch; e.g. 0.5 has bits 1056964608, giving 30 binary digits
                        // that padToNibble pads to 32.
                        subResult = Pattern.matches(".*[.].*", number) ? convertBase(floatBits, 2, Boolean.FALSE)
                                : Integer.toBinaryString(Integer.parseInt(number));
                        break;
                    case 8:
                        subResult = Pattern.matches(".*[.].*", number) ? convertBase(floatBits, 8, Boolean.FALSE)
                                : Integer.toOctalString(Integer.parseInt(number));
                        break;
                    case 10:
                        subResult = number;

                        // Leading zeros are stripped but one character is kept, so "000" becomes
                        // "0" and "007" becomes "7"; "0.5" first becomes ".5" and the next step
                        // restores "0.5".
                        while (subResult.startsWith("0") && subResult.length() > 1) {
                            subResult = subResult.substring(1);
                        }
                        if (subResult.startsWith(".") && subResult.length() > 1) {
                            subResult = new StringBuilder(subResult).insert(0, "0").toString();
                        }
                        // Base 10 returns here, so the decimal text is never padded by
                        // padToNibble.
                        return subResult;
                    case 16:
                        // Hex digits are upper-cased, and a negative integer gives its
                        // two's-complement form, e.g. -1 gives FFFFFFFF.
                        subResult = Pattern.matches(".*[.].*", number) ? convertBase(floatBits, 16, Boolean.FALSE)
                                : Integer.toHexString(Integer.parseInt(number)).toUpperCase();
                        break;
                    default:
                        // Any base other than 2, 8, 10 or 16 yields "-1".
                        return "-1";
                }
            } catch (Exception e) {
                // 超出32位范围时按64位转换
                Logger.root.log("concertOver32Err");
                // An integer outside int range, such as 3000000000, fails Integer.parseInt above
                // and is converted here with Long; fractions here use the 64-bit double bit
                // pattern.
                switch (numberSys) {
                    case 2:
                        subResult = Pattern.matches(".*[.].*", number)
                                ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(number))), 2, Boolean.FALSE)
                                : Long.toBinaryString(Long.parseLong(number));
                        break;
                    case 8:
                        subResult = Pattern.matches(".*[.].*", number)
                                ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(number))), 8, Boolean.FALSE)
                                : Long.toOctalString(Long.parseLong(number));
                        break;
                    case 16:
                        subResult = Pattern.matches(".*[.].*", number)
                                ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(number))), 16, Boolean.FALSE)
                                : Long.toHexString(Long.parseLong(number)).toUpperCase();
                        break;
                    default:
                        return "-1";
                }
            }
        } else {
            // With isDouble set, integers go through Long and fractions through the double bit
            // pattern, e.g. 0.5 has bits 0x3FE0000000000000, giving 62 binary digits padded to 64,
            // or 3FE0000000000000 in hex.
            switch (numberSys) {
                case 2:
                    subResult = Pattern.matches(".*[.].*", number)
                            ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(number))), 2, Boolean.TRUE)
                            : Long.toBinaryString(Long.parseLong(number));
                    break;
                case 8:
                    subResult = Pattern.matches(".*[.].*", number)
                            ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(number))), 8, Boolean.TRUE)
                            : Long.toOctalString(Long.parseLong(number));
                    break;
                case 10:
                    subResult = number;

                    while (subResult.startsWith("0") && subResult.length() > 1) {
                        subResult = subResult.substring(1);
                    }
                    if (subResult.startsWith(".") && subResult.length() > 1) {
                        subResult = new StringBuilder(subResult).insert(0, "0").toString();
                    }
                    return subResult;
                case 16:
                    subResult = Pattern.matches(".*[.].*", number)
                            ? convertBase(String.valueOf(Double.doubleToLongBits(Double.parseDouble(number))), 16, Boolean.TRUE)
                            : Long.toHexString(Long.parseLong(number)).toUpperCase();
                    break;
                default:
                    return "-1";
            }
        }

        // Binary, octal and hex results all pass through padToNibble.
        return padToNibble(subResult);
    }

    // 前补0至4的倍数位，单独的"0"保持不变
    public final String padToNibble(String result) {
        // For example "101" becomes "0101" and hex "1F" becomes "001F"; a lone "0" is left as is,
        // while "1" becomes "0001".
        while (result.length() % 4 != 0 && (result.length() != 1 || !result.endsWith("0"))) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Bitwise operators bind loosest at 0, below + and - at 1 and * and / at 2; anything else,
     * including "NOT" and "(", gets -1.
     */
    public final int operatorPriority(String operator) {
        switch (operator) {
            case "+":
            case "-":
                return 1;
            case "*":
            case "/":
                return 2;
            case "<<":
            case ">>":
            case "AND":
            case "OR":
            case "XOR":
                return 0;
            default:
                return -1;
        }
    }

//    要将infix转为postfix，先创建一个运算符stack，创建一个数字存储的数组，然后将infix的每个元素从左到右处理。
//    按顺序遍历：
//    1.如果遇到'(':把它放入运算符栈中
//    2.如果遇到运算符:
//    （1）将运算符同运算符栈顶元素比较优先级，如果比栈顶运算符低优先级或同优先级，弹出栈顶运算符并加入数组；继续与栈顶元素比较，直到栈为空、栈顶为'('或比栈顶运算符优先级高时，运算符入栈
//    （2）如果比栈顶运算符高优先级，直接入栈
//    3.如果遇到数字:加入数字数组
//    4.如果遇到')':从运算符栈中不断弹出运算符并加入数组，直到栈头为'('，弹出'('；
//    5.遍历完毕后，从运算符栈中弹出所有剩余元素，每弹出一个就加入数组，直至栈为空。
//    6.至此，数组中存储的就是后缀表达式，按顺序读取并计算。
//    （1）遇到数字入栈
//    （2）遇到运算符：出栈两个元素，先出的是运算符右侧的数字，后出的是运算符左侧的数字，计算结果后入栈。
//    7.完毕后，栈顶剩余的数字便是infix的结果

    public List<String> toPostfix(String[] tokens) {
        // Tokens must already be split, with each number, operator and parenthesis as its own
        // element.
        Stack<String> s = new Stack<>();
        List<String> postfix = new ArrayList<>();
        for (String token : tokens) {
            if (isOperator(token) || (token.equals("(") || token.equals(")"))) {
                switch (token) {
                    case "(":
                        s.push("(");
                        break;
                    case ")":
                        // A ")" with no matching "(" empties the stack and peek throws
                        // EmptyStackException, so parentheses must balance.
                        while (!(s.peek().equals("("))) {
                            postfix.add(s.pop());
                        }
                        // Drops the "(" itself so it never reaches the output.
                        s.pop();
                        break;
                    default:
                        // Pops while the stack top binds at least as tightly, so equal priorities
                        // evaluate left to right: 1 - 2 + 3 becomes 1 2 - 3 +, and 1 + 2 * 3
                        // becomes 1 2 3 * +.
                        while (isOperator(token)) {
                            if (s.empty() || (s.peek().equals("("))) {
                                s.push(token);
                                break;
                            } else {
                                if (operatorPriority(s.peek()) >= operatorPriority(token)) {
                                    postfix.add(s.pop());
                                } else {
                                    s.push(token);
                                    break;
                                }
                            }
                        }
                        break;
                }
            } else {
                // Anything that is not an operator or parenthesis is treated as an operand and
                // copied through unchanged.
                postfix.add(token);
            }
        }
        // Operators still stacked after the last token are appended in pop order, top first.
        while (!s.empty()) {
            postfix.add(s.pop());
        }
        return postfix;
    }

    /**
     * 通过后缀表达式计算结果
     *
     * @param input 传入的表达式
     * @return 计算完毕的结果
     */
    public String evaluate(String[] input) {
        Stack<String> s = new Stack<>();
        List<String> postfixExpression = toPostfix(input);
        // Operands are stacked; each operator pops its right operand first and then its left, so 5
        // 3 - calls calculate("5", "3", "-") and pushes "2.0".
        for (int i = 0; i < postfixExpression.size(); i++) {
            if (isOperator(postfixExpression.get(i)) || isBitwiseOperator(postfixExpression.get(i))) {
                // Arithmetic operators go to calculate; the six bitwise ones, NOT included, go to
                // bitwiseCalculate, each popping two operands.
                if (isOperator(postfixExpression.get(i)) && !isBitwiseOperator(postfixExpression.get(i))) {
                    String endNum = s.pop();
                    String startNum = s.pop();
                    s.push(calculate(startNum, endNum, postfixExpression.get(i)));
                } else if (isBitwiseOperator(postfixExpression.get(i))) {
                    String endNum = s.pop();
                    String startNum = s.pop();
                    s.push(bitwiseCalculate(startNum, endNum, postfixExpression.get(i)));
                }
            } else {
                s.push(postfixExpression.get(i));
            }
        }
        // The one remaining value is the result; an empty token array makes this pop throw
        // EmptyStackException.
        return s.pop();
    }

    public String formatCurrency(String number) {
        // The "0.00" pattern gives exactly two decimals, the form ChineseMoney.AMOUNT_PATTERN
        // requires.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The amount is turned into rounded whole cents for the range check, e.g. "12.5" gives
        // 1250.
        long check = Math.round(Double.parseDouble(number) * 100);
// 处理大数
        if (check > 999_999_999_999_999L)
            return "err";
        // Negative amounts drop the leading '-' and get a 负 prefix; e.g. "-12.5" is formatted as
        // "12.50" and becomes 负壹拾贰元伍角.
        if (check < 0) {
            number = number.substring(1);
            number = "负".concat(ChineseMoney.toChineseAmount(decimalFormat.format(Double.parseDouble(number))));
        } else
            number = ChineseMoney.toChineseAmount(decimalFormat.format(Double.parseDouble(number)));
        return number;
    }

    private String bitwiseCalculate(String startNum, String endNum, String operator) {
        long number;
        // Operands are parsed as doubles and truncated toward zero to long, so "3.0" from
        // calculate becomes 3 and "-2.7" becomes -2.
        long number1 = (long) Double.parseDouble(startNum);
        long number2 = (long) Double.parseDouble(endNum);
        switch (operator) {
            case "OR":
                number = number1 | number2;
                break;
            case "AND":
                number = number1 & number2;
                break;
            case "XOR":
                number = number1 ^ number2;
                break;
            // Java uses only the low six bits of a long shift count, so shifting by 64 leaves the
            // value unchanged.
            case "<<":
                // 左移：丢弃最高位，0补最低位
                number = number1 << (int)number2;
                break;
            case ">>":
                // 右移：按原二进制方式右移，最高位原来是什么补什么。
                number = number1 >> (int)number2;
                break;
            case "NOT":
                // NOT ignores the left operand and complements the right, e.g. 5 gives -6.
                number = ~number2;
                break;
            default:
                // Unknown operators yield -1.
                number = -1;
                break;
        }
        return String.valueOf(number);
    }

    private String calculate(String startNum, String endNum, String operator) {
        BigDecimal number1, number2;
        // BigDecimal accepts the "1.0E10" style that String.valueOf(double) produces, so earlier
        // results can be operands again.
        number1 = new BigDecimal(startNum);
        number2 = new BigDecimal(endNum);
        BigDecimal result;
        switch (operator) {
            case "-":
                result = number1.subtract(number2);
                break;
            case "+":
                result = number1.add(number2);
                break;
            case "*":
                result = number1.multiply(number2);
                break;
            case "/":
                // Rounds half-up to 15 places; a zero divisor throws ArithmeticException.
                result = number1.divide(number2, DEF_DIV_SCALE, RoundingMode.HALF_UP);
                break;
            default:
                result = new BigDecimal(-1);
                break;
        }
        // Converting back to double means 1 + 2 returns "3.0", and very large or small results
        // come out in exponent form.
        return String.valueOf(result.doubleValue());
    }

    /**
     * The bitwise words count as operators here too; isBitwiseOperator is the subset that evaluate
     * uses to split the two kinds.
     */
    public final boolean isOperator(String token) {
        return token.equals("-") || token.equals("+") || token.equals("*")
                || token.equals("/") || "NOT".equals(token) || "AND".equals(token)
                || "OR".equals(token) || "XOR".equals(token) || ">>".equals(token) || "<<".equals(token);
    }

    public final boolean isBitwiseOperator(String op) {
        return "NOT".equals(op) || "AND".equals(op) || "OR".equals(op) || "XOR".equals(op) || ">>".equals(op) || "<<".equals(op);
    }

    /**
     * 计算各种统计值
     */
    public static String calculateStatistic(double[] inputs, int id,
                                            int scale) {
        Logger.root.log("输出历史弹窗选择后的列表%s", Arrays.toString(inputs));
        double result = 0;
        // Any id outside 0..7 leaves result at 0.
        switch (id) {
            case 0:
                result = StatUtils.min(inputs);
                Logger.root.log("最小值计算结果:%s", result);
                result = StatUtils.min(inputs);
                break;
            case 1:
                result = StatUtils.max(inputs);
                Logger.root.log("最大值计算结果:%s", result);
                result = StatUtils.max(inputs);
                break;
            case 2:
                result = StatUtils.mean(inputs);
                Logger.root.log("平均计算结果:%s", result);
                result = StatUtils.mean(inputs);
                break;
            case 3:
                result = StatUtils.sum(inputs);
                Logger.root.log("求和计算结果:%s", result);
                result = StatUtils.sum(inputs);
                break;
            case 4:
                // Variance is bias-corrected by default, dividing by n-1, so {1, 2, 3} gives
                // variance 1 and standard deviation 1.
                result = Math.sqrt(new Variance().evaluate(inputs));
                Logger.root.log("标准差计算结果:%s", result);
                result = Math.sqrt(new Variance().evaluate(inputs));
                break;
            case 5:
                result = StatUtils.variance(inputs);
                Logger.root.log("方差算结果:%s", result);
                result = StatUtils.variance(inputs);
                break;
            case 6:
                result = StatUtils.geometricMean(inputs);
                Logger.root.log("几何平均计算结果:%s", result);
                result = StatUtils.geometricMean(inputs);
                break;
            case 7: {
                Median m = new Median();
                m.setData(inputs, 0, 0);
                // The median is taken over the whole array, e.g. {1, 3, 2, 4} gives 2.5.
                result = m.evaluate(inputs, 0, inputs.length);
                Logger.root.log("中位数计算结果:%s", result);
                m = new Median();
                m.setData(inputs, 0, 0);
                result = m.evaluate(inputs, 0, inputs.length);
                break;
            }
        }

        // A NaN or infinite result makes BigDecimal.valueOf throw NumberFormatException; otherwise
        // valueOf keeps the decimal text, so with scale 2 a result of 2.345 rounds half-up to
        // 2.35.
        BigDecimal bigDecimalResult = BigDecimal.valueOf(result);
        result = bigDecimalResult.setScale(scale, RoundingMode.HALF_UP).doubleValue();

        // Whole results print without ".0": 4.0 gives "4", while 2.35 stays "2.35".
        if (Math.round(result) - result == 0) {
            return String.valueOf((long) result);
        }
        return String.valueOf(result);
    }

}
