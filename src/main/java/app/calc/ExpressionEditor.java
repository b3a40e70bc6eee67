/*
 * Edits calculator expressions as keys are pressed and formats numbers for display. insertToken
 * appends to a StringBuilder, while insertTokenAt and insert work on an ExpressionBuffer at a
 * cursor counted from the end; both apply the same per-token rules. Both fall back on the shared
 * value field when an operator arrives with an empty expression; roundTo and setValue set that
 * field. deleteLast removes one visible token from a display buffer and the matching run of
 * characters from a parallel original buffer. The static helpers split expressions into tokens,
 * group digits with a delimiter, strip zeros and render numbers as Chinese numerals or words.
 */
package app.calc;

import android.content.Context;

import com.example.simplecalculate.ui.activity.MainActivity;

import expression.ExpressionBuffer;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import logging.Logger;

import app.calc3.ColorUtils;

import app.ledger.AppFlags;

/**
 * 表达式编辑器，负责所有表达式变换操作
 */
public class ExpressionEditor {

    // 当前值
    public String value = "0";


    /**
     * 对表达式进行分词
     * 合法的数字会被以组的方式解析
     * 非法的数字会被每个字符进行解析
     * @param expression 表达式
     * @return 分词结果
     */
    public static String[] tokenize(String expression) {
        // First pass: each character is either added to buffer or emitted alone. Digits, the dot
        // and E collect into one number token, and letters and the < > signs collect into one word
        // token. Every other character is emitted as a single-character token after the buffer is
        // flushed. For example "12+sin(3)" gives 12, +, sin, (, 3, ).
        char[] exp = expression.toCharArray();
        List<String> output = new ArrayList<>();
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < exp.length; i++) {
            // 逐个解析表达式的字符 + - * / ( )
            // 如果是0-9或.
            if(Character.isDigit(exp[i]) || exp[i] == MainActivity.DOT_CHAR|| exp[i] == 'E'){
                // A buffered word such as AND is flushed first so it does not merge with the
                // following digits. A buffer ending in a digit, dot, E or a minus kept after E
                // keeps growing.
                if(buffer.length()>0 && !Pattern.matches(".*[-E.0-9]$",buffer.toString())){
                    // 如果缓存不是数字，清空缓存
                    output.add(buffer.toString());
                    buffer.delete(0,buffer.length());
                }
                buffer.append(exp[i]);
                // 如果是最后一个字符
                if(i==exp.length -1&& buffer.length()>0){
                    // The last character of the expression closes the number here, since no later
                    // character is left to flush it.
                    output.add(buffer.toString());
                    buffer.delete(0,buffer.length());
                };
            }else if(Character.isLowerCase(exp[i]) || Character.isUpperCase(exp[i]) && exp[i] != 'E'||exp[i]=='>'||exp[i]=='<'){
                // 如果是字母
                if(buffer.length() > 0 && endsWithDigit(buffer.toString())){
                    // 如果缓存已有数字，立即解析
                    output.add(buffer.toString());
                    buffer.delete(0,buffer.length());
                }
                buffer.append(exp[i]);
            }else {
                // 科学计数法的负指数继续留在缓存中
                if(buffer.length() > 0 && buffer.toString().endsWith("E") && exp[i]=='-'){
                    // A minus right after E stays inside the number, so "1E-5" remains one token
                    // instead of splitting into 1E, -, 5.
                    buffer.append(exp[i]);
                }else{
                    // 将缓存中的字符清空到输出中
                    if(buffer.length() > 0){
                        output.add(buffer.toString());
                        buffer.delete(0,buffer.length());
                    }
                    output.add(String.valueOf(exp[i]));
                }
            }
        }

        // result receives the inserted brackets while output keeps the original token list, so the
        // previous-token checks below always see the unmodified neighbours.
        List<String> result = new LinkedList<>(output);

        // 负数处理，将负数包进括号，并在减号前插入0
        int offset = 0;
        // Second pass: a minus is unary when it comes first or follows a token ending in -, D, T,
        // R, (, +, / or *. Word tokens such as AND, NOT, OR and XOR end in D, T or R. A unary
        // minus is rewritten as a subtraction from zero, wrapped in brackets together with the
        // single token after it. Example: -, 5, *, 3 becomes (, 0, -, 5, ), *, 3.
        for (int i = 0; i < output.size(); i++) {
            if(output.get(i).equals("-")) // 是否有减号，有则可能为负数
                if(i==0 || Pattern.matches(".*[-DTR(+/*]$",output.get(i-1))) { // 在首部或运算符之后，则为负数
                    // 在增加的过程中，列表的长度会增加，所以要累积一个偏移量
                    result.add(i+offset, "0");
                    result.add(i+offset, "(");
                    // After ( and 0 go in at i+offset, the minus sits at +2 and its operand at +3,
                    // so +4 puts ) right after that one operand. The three added tokens are then
                    // counted into offset.
                    result.add(i+offset+4, ")");
                    offset+=3;
                }
        }
        // NOT 同样处理
        offset = 0;
        // NOT in prefix position is wrapped the same way: NOT, 5 at the start becomes (, 0, NOT,
        // 5, ). offset starts again at zero because each NOT's place in result is searched afresh.
        for (int i = 0; i < output.size(); i++) {
            if("NOT".equals(output.get(i))){ // NOT
                // result already holds the negative numbers' brackets, so the offset moves on to
                // where this NOT stands in result.
                offset += result.subList(i+offset, result.size()).indexOf("NOT");
                if(i==0 || Pattern.matches(".*[-DTR(+/*]$",output.get(i-1))) { // 在首部或运算符之后
                    // 在增加的过程中，列表的长度会增加，所以要累积一个偏移量
                    result.add(i+offset, "0");
                    result.add(i+offset, "(");
                    result.add(i+offset+4, ")");
                    offset+=3;
                }
            }
        }


        return result.toArray(new String[result.size()]);
    }

    /**
     * 用分割符对字符串进行分割
     * @param value 原始字符串
     * @param delimiter 分割符
     * @return 表达式
     */
    public static String groupDigits(String value, String delimiter, Context ctx) {
        if (delimiter.isEmpty()) {
            return value;
        }
        // The sign is taken off before grouping and put back at the end, so it never joins a digit
        // group.
        boolean isNegative = Pattern.matches("^-.*", value);
        if (isNegative) {
            value = value.substring(1);
        }
        // Reversing lets the regex group from the right: (.{3}) matches from the start of the
        // reversed text, which is the units end of the integer part.
        value = reverseAndTrim(value, delimiter);

        // 分三位或四位
        boolean hasPoint = Pattern.matches(".*[.].*", value);
        if (hasPoint) {
            // In the reversed text groups[0] is the fraction and groups[1] the integer part, so
            // only integer digits receive delimiters. Example: "1234567.89" reverses to
            // "98.7654321", the integer part becomes "765,432,1", and reversing back gives
            // "1,234,567.89".
            String[] groups = value.split("[.]", 2);
            if (AppFlags.intervalEnable) {
                value = groups[0] + "." + groups[1].replaceAll("(.{3})", "$1" + delimiter);
            }else{
                // Groups of four are used only when intervalEnable is off and the locale is Chinese.
                // Otherwise groups stay at three.
                if(ColorUtils.isChinese( ctx)){
                    value = groups[0] + "." + groups[1].replaceAll("(.{4})", "$1" + delimiter);
                }else{
                    value = groups[0] + "." + groups[1].replaceAll("(.{3})", "$1" + delimiter);
                }
            }
        } else {
            if (AppFlags.intervalEnable)
                value = value.replaceAll("(.{3})", "$1" + delimiter);
            else{
                if(ColorUtils.isChinese( ctx)){
                    value = value.replaceAll("(.{4})", "$1" + delimiter);
                }else{
                    value = value.replaceAll("(.{3})", "$1" + delimiter);
                }
            }

        }


        // When the integer digits fill the last group, a delimiter trails the reversed text, as in
        // "654,321," for 123456. reverseAndTrim drops it before reversing, which gives "123,456".
        value = reverseAndTrim(value, delimiter);

        return isNegative ? "-" + value : value;
    }

    /**
     * 表达式添加千分位逗号
     * @param value 原始字符串
     * @param ctx Context
     * @return 表达式
     */
    public static String addCommas(String value, Context ctx) {
        return groupDigits(value, ",", ctx);
    }

    /**
     * 去除末尾的分隔符，再将表达式翻转
     * @param originText 表达式
     * @param delimiter 分隔符
     * @return 表达式
     */
    public static String reverseAndTrim(String originText, String delimiter) {
        // Exactly one trailing character is removed, whatever the delimiter's length. The trim
        // happens before the reverse, so it drops what would become a leading delimiter of the
        // result.
        StringBuilder sb = originText.endsWith(delimiter) ? new StringBuilder(originText.substring(0,originText.length()-1)) : new StringBuilder(originText);
        return sb.reverse().toString();
    }

    /**
     * 将表达式4位一分割
     * @param originText 表达式
     * @param delimiter 分割符
     * @return 表达式
     */
    public static String groupByFour(String originText, String delimiter) {
        if (delimiter.isEmpty()) {
            return originText;
        }
        boolean isNegative = Pattern.matches("^-.*", originText);
        if (isNegative) {
            originText = originText.substring(1);
        }
        // The steps are the same reverse, group and reverse as in groupDigits, but the group size
        // is always four, regardless of flags or context. With a comma delimiter "-12345678"
        // becomes "-1234,5678".
        originText = reverseAndTrim(originText, delimiter);

        // 分四位
        boolean hasPoint = Pattern.matches(".*[.].*", originText);
        if (hasPoint) {
            String[] groups = originText.split("[.]", 2);
            originText = groups[0] + "." + groups[1].replaceAll("(.{4})", "$1" + delimiter);
        } else {
            originText = originText.replaceAll("(.{4})", "$1" + delimiter);
        }

        originText = reverseAndTrim(originText, delimiter);

        return isNegative ? "-" + originText : originText;
    }

    /**
     * 表达式是否有数字结尾
     * @param originText 表达式
     * @return 是否有数字结尾
     */
    public static boolean endsWithDigit(String originText) {
        // Only the last character is checked against ASCII 0 to 9, so an empty string or a
        // trailing dot or E gives false.
        return Pattern.matches(".*[0-9]$", originText);

    }

    /**
     * 格式金额
     */
    public static String formatAmount(Context ctx, long amount) {
        // amount is in hundredths. 123450 becomes 1234.50 through #0.00, then "1234.5" once
        // trailing zeros go, then "1,234.5" with commas. 100 ends as "1".
        return addCommas(stripTrailingZeros(new DecimalFormat("#0.00").format(amount / 100.0)), ctx);
    }

    /**
     * 格式化金额，在金额前添加正负号
     */
    public static String formatSignedAmount(Context ctx, long amount, boolean isExpense) {
        // The sign comes from isExpense alone, not from the sign of amount.
        return (isExpense ? "-" : "+") + formatAmount(ctx, amount);
    }

    /**
     * 去除表达式末尾的0
     * @param origin 表达式
     * @return 表达式
     */
    public static String stripTrailingZeros(String origin) {
        if (null == origin) {
            return "";
        }
        // Zeros are stripped only when a dot is present. "1200" stays as it is, while "12.500"
        // becomes "12.5" and "3.000" becomes "3".
        if (origin.matches(".*[.].*")) {
            while (origin.endsWith("0")) {
                origin = origin.substring(0, origin.length() - 1);
            }
            if (origin.endsWith(".")) {
                origin = origin.substring(0, origin.length() - 1);
            }
        }

        return origin;
    }

    /**
     * 将阿拉伯数字转化为汉字
     */
    public static String toChinese(String value) {
        // Only strings made solely of ASCII digits, the empty string included, are mapped. Each
        // digit is replaced on its own with no place units, so "105" becomes 一零五. Anything else,
        // such as "1.5", comes back unchanged.
        if(!value.matches("^[0-9]*$")){
            return value;
        }
        return value.replace('0','零').replace('1','一').replace('2',
                '二').replace('3','三').replace('4','四').replace('5',
                '五').replace('6','六').replace('7','七').replace('8','八'
        ).replace('9','九');

    }


    /**
     * 转中文大写
     */
    public static String toChineseWords(String text) {
        // Parse failures end in the catch block, such as the empty integer part of ".5". The catch
        // returns text as it stands at that moment, so any leading minus has already been removed.
        try {
            // 如果有指数运算，暂不支持换成大写
            if(text.matches(".*[E].*")){
                return text;
            }
            // 如果是负数，先去掉负号，转中文大写后再拼接负号
            boolean isNegative=false;
            if(text.startsWith("-")){
                isNegative = true;
                text = text.substring(1);
            }

            String result;
            // 是否是含有点号的小数
            boolean hasPoint = Pattern.matches(".*[.].*", text);
            if(hasPoint){
                String[] groups  = text.split("[.]", 2);
                // 只保留整数部分中文大写且点号后为中文小写
                if(groups[0].length()>15 || Double.parseDouble(groups[0])==0){
                    // Integer parts longer than 15 characters, or equal to zero, skip conversion.
                    // The plain text is returned with an ASCII minus rather than 负.
                    return isNegative ? "-" + text : text;
                }
                // The integer part is sent as an amount ending in .00, and the last two characters
                // of the returned text are dropped. Then 点 and the fraction digits are appended,
                // read one by one through toChinese.
                String amount = ChineseMoney.toChineseAmount(groups[0]+".00");
                result = amount.substring(0,amount.length()-2) + "点" + toChinese(groups[1]);
            }else{
                String amount = ChineseMoney.toChineseAmount(text+".00");
                // An "err" reply from toChineseAmount leaves the digits unconverted.
                if("err".equals(amount))
                    result = text;
                else
                    result = amount.substring(0,amount.length()-2);
            }

            // 添加负号
            return isNegative ? "负" + result : result;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("数字转文字发送错误");
            return text;
        }
    }

    /**
     * 判断表达式在指定位置前是否可以插入正负号
     * @param expression 表达式
     * @param index 距末尾的位置
     * @return 是否可以插入正负号
     */
    public boolean canInsertSign(String expression, int index) {
        Logger.LogWriter logger = Logger.root;
        logger.log("符号判断字符串1：%s,位置:%s", expression, index);
        // index counts characters from the end, so prefix is the text before the cursor. For
        // "12+3", index 1 gives prefix "12+" and true, while index 0 gives "12+3" and false. An
        // index not below the length skips the checks and returns true.
        if (index < expression.length()) {
            String prefix = expression.substring(0, expression.length() - index);
            logger.log("符号判断字符串2：%s", prefix);
            // && binds tighter than ||, so an empty prefix counts only while value is "0". Every
            // other test looks at the last character before the cursor.
            return prefix.endsWith("-") || prefix.length() == 0 && "0".equals(value) || prefix.endsWith("*")
                    || prefix.endsWith("×") || prefix.endsWith("/") || prefix.endsWith("(") || prefix.endsWith("+");
        }
        return true;
    }

    /**
     * 在指定位置插入字符
     *
     * 插入{-} 连续的减号互相抵消，表达式为空时将当前的值放在-的前面
     * 插入点 同一个操作数最多一个点
     * 插入常量 前面是操作数时先补乘号
     * 插入二元逻辑运算符 替换前面的逻辑运算符，表达式为空时将当前的值放在前面
     * 插入取反 前面是数字时不插入，前方有NOT则替换
     * @param exp 表达式
     * @param str 要插入的字符
     * @param index 距末尾的位置
     * @return 遇到特殊结尾时返回true
     */
    public boolean insertTokenAt(ExpressionBuffer exp, String str,int index) {
        Logger.tag("ExpressionTransition插入前").log("%s, 插入位置：%s,字符:%S ",exp,index,str);

        // A trailing = is dropped before any case runs, so no case sees it; insertToken does the
        // same.
        if(exp.toString().endsWith("=")){
            exp.setLength(exp.length() -1);
        }

        // arr is a snapshot taken after that removal and before any edit below. The = and () cases
        // count brackets in it, and the . case scans it for dots.
        char[] arr  = exp.toString().toCharArray();
        boolean isFoundNum = false;
        switch (str){
            case "-":
                // A minus found by exp.substring(index,1) is removed before the new one is
                // inserted, so a repeated minus does not pile up.
                if(exp.substring(index,1).equals("-")){
                    // 连续的减号互相抵消
                    exp.remove(index,1);
                }else if(exp.length() == 0 && !value.equals("0")){
                    // 表达式为空，将当前的值放在-的前面
                    exp.insert(value,index);
                }
                exp.insert(str,index);
                break;
            // The expression is completed before evaluation: a trailing letter, < >, or space gets
            // a 0, a trailing operator goes, and a trailing dot gets a 0. These fixes use insert
            // at index 0 and deleteRange at the end, whatever the cursor.
            case "=":
                // 如果等号前面是字母或空格，补0
                if(Pattern.matches(".*[A-Z>< ]$",exp.toString())) {
                    exp.insert("0", 0);
                }

                // 如果等号前面有运算符，清除
                if(endsWithOperator(exp.toString())) {
                    exp.deleteRange(exp.length() - 1, exp.length());
                }else if(exp.toString().endsWith(".")){
                    // 如果等号前方是小数点，补0
                    exp.insert("0", 0);
                }

                // 最后，补齐后括号
                for (char value : arr) {
                    // Inside this loop value is the char from arr, which shadows the field. The
                    // bracket balancing works as in insertToken.
                    if (value == MainActivity.OPEN_BRACKET_CHAR) {
                        exp.insert(")", 0);
                    }
                    if (value == ')') {
                        exp.setLength(exp.length() - 1);
                    }
                }
                break;
            // One key both opens and closes brackets. It opens when the expression is empty or the
            // text before the cursor ends with an operator, which includes ( and =. It closes only
            // when the whole expression ends an operand and some ( is unmatched; otherwise nothing
            // is inserted.
            case "()":
                // 如果为空，直接添加(
                // 上一个字符为运算符，直接添加(
                if(exp.length() == 0){
                    exp.insert("(",index);
                }else{
                    String tmp = exp.toString();
                    if(endsWithOperator(tmp.substring(0,tmp.length()-index))){
                        exp.insert("(",index);
                    }else if(Character.isDigit(arr[arr.length-1]) || exp.toString().endsWith("e")
                            || exp.toString().endsWith("π")
                            || exp.toString().endsWith(")")|| exp.toString().endsWith("!")|| exp.toString().endsWith("%")){
                        // 有未闭合的括号时添加右括号
                        int count = 0;
                        for(Character ch : arr) {
                            if(ch.equals(MainActivity.OPEN_BRACKET_CHAR)){
                                count ++ ;
                            }
                            if(ch.equals(MainActivity.CLOSE_BRACKET_CHAR)){
                                count --;
                            }
                        }
                        // count is opens minus closes over the whole expression. isFoundNum
                        // reports that a ) was added, and a balanced expression gets nothing.
                        if(count>0){
                            exp.insert(")",index);
                            isFoundNum = true;
                        }

                    }
                }
                break;
            // A dot after ) inserts nothing and returns true.
            case ".":
                if(exp.toString().endsWith(")")){
                    isFoundNum = true;
                    break;
                }
                // The scan sets pointFound at each dot and clears it at each operator, at ^, and
                // at any ( past index 0. Afterwards it tells whether the last operand of the whole
                // expression already has a dot. "1.5+2" allows a dot, while "1+2.5" does not.
                int dotIndex = 0;
                boolean pointFound = false;
                for (int i = 0; i < arr.length; i++) {
                    if(arr[i]== MainActivity.DOT_CHAR){
                        dotIndex = i;
                        pointFound = true;
                    }else if(arr[i]==MainActivity.PLUS_CHAR
                            || arr[i] == MainActivity.MINUS_CHAR
                            || arr[i] == MainActivity.MULTIPLY_CHAR
                            || arr[i] == MainActivity.DIVIDE_CHAR
                            || arr[i] == MainActivity.DIVISION_SIGN_CHAR
                            || arr[i] == MainActivity.TIMES_SIGN_CHAR
                            || arr[i] == '^'
                            || arr[i] == MainActivity.OPEN_BRACKET_CHAR && dotIndex<i) // 遇到运算符或点号后的(，重新开始一个操作数
                        pointFound = false;
                }
                if(!pointFound){
                    // 当前操作数还没有点时才加点
                    exp.insert(str,index);
                }
                break;

            // XOR, OR, AND and << fall through down to >>, each removing its own text when it ends
            // the expression. The OR check also removes a trailing XOR, taking three characters
            // for it. An operator entered lower in the chain leaves higher ones in place. The >>
            // case then supplies value for an empty expression and inserts the operator.
            case "XOR":
                if(exp.toString().endsWith("XOR")){
                    exp.deleteRange(exp.length() - 3, exp.length());
                }
            case "OR":
                if(exp.toString().endsWith("OR")){
                    exp.deleteRange(exp.length() - (exp.toString().endsWith("XOR") ? 3 : 2), exp.length());
                }
            case "AND":
                if(exp.toString().endsWith("AND")){
                    exp.deleteRange(exp.length() - 3, exp.length());
                }
            case "<<":
                if(exp.toString().endsWith("<<")){
                    exp.deleteRange(exp.length() - 2, exp.length());
                }
            case ">>":
                if(exp.length() == 0){
                    exp.insert(value, 0);
                }else if(exp.toString().endsWith(">>")){
                    exp.deleteRange(exp.length() - 2, exp.length());
                }
                exp.insert(str,index);
                break;
            // A NOT after a digit is dropped without setting isFoundNum. A trailing NOT is removed
            // before the new one goes in, so NOTs never stack.
            case "NOT":

                // 如果前面是数字，不插入
                if(endsWithDigit(exp.toString())) break;

                // 是否前方是否存在NOT，存在则删除
                if(exp.toString().endsWith("NOT")){
                    exp.deleteRange(exp.length()-3,exp.length());
                }
                exp.insert(str,index);
                break;

            // Unlike the digit cases below, these strings are never refused. Any expression that
            // does not end in an operator, including one ending in ) or a digit, gets a * first.
            case "2.71828182845904523536":
            case "3.14159265358979323846":
            case "2.71828182845904523536^(": // e^
            case "10^(":
            case "1/tan(":
                // 前面是操作数时先补乘号
                if(exp.length() > 0 && !endsWithOperator(exp.toString())){
                    exp.insert("*", 0);
                }
                exp.insert(str,index);
                break;

            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "e":
            case "e^(":
            case "\u03c0": // π
            case "\u221a(":
            case "sqrt(":
            case "log10(":
            case "lg(":
            case "ln(":
            case "log(":
            case "tan(":
            case "cot(":
            case "cos(":
            case "sin(":
            case "asin(":
            case "acos(":
            case "atan(":
            case "acot(":
            case "atan(1/":
            case "Tan(":
            case "Cot(":
            case "Cos(":
            case "Sin(":
            case "Atan(1/":
            case "Asin(":
            case "Acos(":
            case "Atan(":
                // Here only the character returned by exp.substring(index,1) is tested for ),
                // while e, π and ! are tested at the end of the whole expression. On a match
                // nothing is inserted and true is returned.
                String tmpstr = exp.substring(index,1);
                if(tmpstr.endsWith(")")|| exp.toString().endsWith("e")
                        || exp.toString().endsWith("π")
                        || exp.toString().endsWith("!")){
                    // 如果前面是)、e、π或!，不插入
                    isFoundNum = true;
                }else{
                    exp.insert(str,index);
                }
                break;
            default:
                // 添加未识别的字符之前，检测数字格式
                if(!endsWithDigit(str)){
                    // 非数字，添加字符前，将表达式补全
                    if(exp.length()==0){
                        exp.insert(value,0);
                    }else{
                        // The loop removes characters with exp.remove(index,1) as long as the text
                        // before the cursor ends with an operator. Since ( and = count as
                        // operators, both go too.
                        while(true){
                            // 删除末尾的运算符
                            String tmp = exp.toString();
                            if(!endsWithOperator(tmp.substring(0,tmp.length()-index))){
                                break;
                            }
                            exp.remove(index,1);
                        }
                    }
                }
                exp.insert(str,index);
                break;
        }


        Logger.tag("ExpressionTransition插入后").log(exp.toString());


        return isFoundNum;
    }

    /**
     * With index 0 the text before the cursor is the whole expression, so insert acts at the end.
     */
    public boolean insert(ExpressionBuffer expressionBuffer, String str){
        return insertTokenAt(expressionBuffer,str,0);
    }


    /**
     * 在表达式末尾插入字符
     * 如果当前字符不为空，根据当前字符结尾插入
     *
     * 插入{-} 连续的减号互相抵消，表达式为空时将当前的值放在-的前面
     * 插入点 同一个操作数最多一个点
     * 插入常量 前面是操作数时先补乘号
     * 插入二元逻辑运算符 替换前面的逻辑运算符，表达式为空时将当前的值放在前面
     * 插入取反 前面是数字时不插入，前方有NOT则替换
     *
     * @param exp 表达式
     * @param str 插入的字母
     * @return 遇到特殊结尾时返回true
     */
    public boolean insertToken(StringBuilder exp,String str) {
        Logger.tag("ExpressionTransition插入前").log(exp+" 插入字符 " + str);


        boolean isFoundNum = false;

        // Every change in this method goes at the end of the StringBuilder; there is no cursor.
        if(exp.toString().endsWith("=")){
            exp.deleteCharAt(exp.length() -1);
        }

        char[] arr  = exp.toString().toCharArray();
        switch (str){
            // Examples: "5AND" becomes "5AND0", "3+" becomes "3", and "3." becomes "3.0", before
            // the brackets are balanced.
            case "=":
                // 如果等号前面是字母或空格，补0
                if(Pattern.matches(".*[A-Z>< ]$",exp.toString())) {
                    exp.append("0");
                }
                // 如果等号前面有运算符，清除
                if(endsWithOperator(exp.toString())) {
                    exp.delete(exp.length() - 1, exp.length());
                }else if(exp.toString().endsWith(".")){
                    // 如果等号前方是小数点，补0
                    exp.append("0");
                }

                // 最后，补齐后括号
                for (char value : arr) {
                    // Each ( in arr appends a ), and each ) removes the last character, which
                    // cancels a ) appended earlier in the left-to-right pass. So "(1)+(2" ends as
                    // "(1)+(2)" and "((3" ends as "((3))".
                    if (value == MainActivity.OPEN_BRACKET_CHAR) {
                        exp.append(")");
                    }
                    if (value == ')') {
                        exp.deleteCharAt(exp.length() - 1);
                    }
                }
                break;
            case "()":
                // 如果为空，直接添加(
                // 上一个字符为运算符，直接添加(
                if(exp.length() == 0){
                    exp.append("(");
                }else{
                    // Unlike insertTokenAt, % is not in the closing list here, so after "(5%" the
                    // key adds nothing.
                    if(endsWithOperator(exp.toString())){
                        exp.append("(");
                    }else if(Character.isDigit(arr[arr.length-1]) || exp.toString().endsWith("e")
                            || exp.toString().endsWith("π")
                            || exp.toString().endsWith(")")|| exp.toString().endsWith("!")){
                        // 判断括号个数
                        int count = 0;
                        for(Character ch : arr) {
                            if(ch.equals(MainActivity.OPEN_BRACKET_CHAR)){
                                count ++ ;
                            }
                            if(ch.equals(MainActivity.CLOSE_BRACKET_CHAR)){
                                count --;
                            }
                        }
                        if(count>0){
                            exp.append(")");
                            isFoundNum = true;
                        }
                    }
                }
                break;
            case ".":
                if(exp.toString().endsWith(")")){
                    isFoundNum = true;
                    break;
                }
                int dotIndex = 0;
                boolean pointFound = false;
                for (int i = 0; i < arr.length; i++) {
                    if(arr[i]== MainActivity.DOT_CHAR){
                        dotIndex = i;
                        pointFound = true;
                    }else if(arr[i]==MainActivity.PLUS_CHAR
                            || arr[i] == MainActivity.MINUS_CHAR
                            || arr[i] == MainActivity.MULTIPLY_CHAR
                            || arr[i] == MainActivity.DIVIDE_CHAR
                            || arr[i] == MainActivity.DIVISION_SIGN_CHAR
                            || arr[i] == MainActivity.TIMES_SIGN_CHAR
                            || arr[i] == '^'
                            || arr[i] == MainActivity.OPEN_BRACKET_CHAR && dotIndex<i) // 遇到运算符或点号后的(，重新开始一个操作数
                        pointFound = false;
                }
                // Both branches break, and a second dot in the same operand is dropped without
                // setting isFoundNum.
                if(!pointFound){
                    // 当前操作数还没有点时才加点
                    exp.append(str);
                    break;
                }else{
                    break;
                }

            // With "5AND", XOR gives "5XOR". With "5XOR", OR gives "5OR", because the OR check
            // also removes three letters for XOR. With "5OR", AND gives "5ORAND", since the chain
            // from AND down never checks OR.
            case "XOR":
                if(exp.toString().endsWith("XOR")){
                    exp.delete(exp.length() -3,exp.length());
                }
            case "OR":
                if(exp.toString().endsWith("OR")){
                    exp.delete(exp.length() -(exp.toString().endsWith("XOR") ? 3 : 2),exp.length());
                }
            case "AND":
                if(exp.toString().endsWith("AND")){
                    exp.delete(exp.length() -3,exp.length());
                }
            case "<<":
                if(exp.toString().endsWith("<<")){
                    exp.delete(exp.length() -2,exp.length());
                }
            case ">>":
                // An empty expression takes the current value as its left operand: value 7
                // followed by AND gives "7AND".
                if(exp.length() == 0){
                    exp.append(value);
                    exp.append(str);
                }else{
                    if(exp.toString().endsWith(">>")){
                        exp.delete(exp.length() -2,exp.length());
                    }
                    exp.append(str);
                }
                break;
            case "-":
                // 如果上一个字符为减号，替换
                if(exp.toString().endsWith("-")){
                    // A trailing minus is replaced rather than doubled, so pressing minus twice
                    // leaves one.
                    exp.deleteCharAt(exp.length() -1);
                    exp.append(str);
                }else{
                    // With nothing typed and value other than "0", the result is reused: value 12
                    // gives "12-". Value "0" gives a bare leading minus.
                    if(exp.length() == 0 && !value.equals("0")){
                        exp.append(value);
                        exp.append(str);
                    }else{
                        exp.append(str);
                    }
                }
                break;
            case "NOT":

                // 如果前面是数字，不插入
                if(endsWithDigit(exp.toString())) break;

                // 是否前方是否存在NOT，存在则删除
                if(exp.toString().endsWith("NOT")){
                    exp.delete(exp.length() -3,exp.length());
                }
                exp.append(str);
                break;
            case "2.71828182845904523536":
            case "3.14159265358979323846":
            case "2.71828182845904523536^(": // e^
            case "10^(":
            case "1/tan(":
                // 前面是操作数时先补乘号
                if(exp.length() > 0 && !endsWithOperator(exp.toString())){
                    // "2" followed by the first constant becomes "2*2.71828182845904523536", while
                    // after "2+" no * is added.
                    exp.append("*");
                }
                exp.append(str);
                break;
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "e":
            case "e^(":
            case "\u03c0": // π
            case "\u221a(":
            case "sqrt(":
            case "log10(":
            case "lg(":
            case "ln(":
            case "log(":
            case "tan(":
            case "cot(":
            case "cos(":
            case "sin(":
            case "asin(":
            case "acos(":
            case "atan(":
            case "acot(":
            case "atan(1/":
            case "Tan(":
            case "Cot(":
            case "Cos(":
            case "Sin(":
            case "Atan(1/":
            case "Asin(":
            case "Acos(":
            case "Atan(":

                // "(3)" followed by 4 is refused and returns true, as is any digit or function key
                // after a trailing e, π or !.
                if(exp.toString().endsWith(")")|| exp.toString().endsWith("e")
                        || exp.toString().endsWith("π")
                        || exp.toString().endsWith("!")){
                    // 如果前面是)、e、π或!，不插入
                    isFoundNum = true;
                }else{
                    exp.append(str);
                }
                break;
            default:
                // 添加未识别的字符之前，检测数字格式
                if(endsWithDigit(str)){
                    // 数字直接添加
                    exp.append(str);
                }else{
                    // 非数字，添加字符前，将表达式补全，确保结尾不为运算符
                    if(exp.length()==0){
                        // An empty expression takes the current value as its left operand: value 9
                        // followed by ! gives "9!".
                        exp.append(value).append(str);
                    }else{
                        // Trailing operators are removed one at a time, ( and = among them, so +
                        // after "5*(" leaves "5+". The loop stops on an empty builder, because
                        // endsWithOperator is false for "".
                        while(endsWithOperator(exp.toString())){
                            exp.deleteCharAt(exp.length()-1);
                        }

                        exp.append(str);
                    }
                }
        }


        Logger.tag("ExpressionTransition插入后").log(exp.toString());

        return isFoundNum;
    }

    /**
     * 是否以运算符结尾
     * @param exp 表达式
     * @return 是否以运算符结尾
     */
    public final boolean endsWithOperator(String exp) {
        // ( and = count as operators, so callers that strip trailing operators strip them as well.
        // ^, %, ! and word operators such as AND do not count.
        return    exp.endsWith("-")
                || exp.endsWith("+")
                || exp.endsWith("×")
                || exp.endsWith("÷")
                || exp.endsWith("*")
                || exp.endsWith("/")
                || exp.endsWith("(")
                || exp.endsWith("=");
    }

    /**
     * 删除表达式最后一个字符，同时删除原始表达式中对应的部分
     */
    public void deleteLast(ExpressionBuffer exp, ExpressionBuffer originExp){
        // Works directly on the content builders of both buffers: sb is the display text and osb
        // the original text. Each case removes one visible token from sb and a fixed count of
        // characters from osb. Every count assumes osb ends with the matching text.
        // StringBuilder.delete throws StringIndexOutOfBoundsException when osb is shorter than the
        // count.
        StringBuilder sb = exp.content;
        StringBuilder osb = originExp.content;


        if(sb.length()>0){

            // 先删除末尾的空格
            while(true){
                // Trailing spaces are removed from sb only; osb is not touched in this loop.
                if(sb.toString().endsWith(" ")){
                    sb.delete(sb.length()-1,sb.length());
                }else{
                    break;
                }
            }
            String lastChar = sb.substring(sb.length()-1);
            switch (lastChar){
                // e and π each take 22 characters from osb, the length of the constant strings
                // used by the insert methods. When a digit or dot is left at the end of sb, osb
                // loses one more character. That matches the * that the constant cases of both
                // insert methods place after an operand.
                case "e":
                case "π": // π
                    // 常量在原始字符串中占22位
                    osb.delete(osb.length()-22,osb.length());

                    sb.delete(sb.length()-1,sb.length());
                    if(Pattern.matches(".*[.0-9]$",sb)){
                        // 前面是数字时，原始字符串再多删除一位
                        osb.delete(osb.length()-1,osb.length());
                    }
                    return;
                // % removes four characters from osb, plus a fifth when a / is then at its end. sb
                // loses only the % in both branches.
                case "%":
                    // 删除原始字符串
                    osb.delete(osb.length()-4,osb.length());
                    if(osb.toString().endsWith("/")) {
                        osb.delete(osb.length() - 1, osb.length());
                        sb.delete(sb.length() - 1, sb.length());
                    }else{
                        sb.delete(sb.length()-1,sb.length());
                    }
                    return;
                case "(":

                    if(sb.toString().endsWith("lg(")){
                        // 删除原始字符串
                        osb.delete(osb.length()-6,osb.length());
                        sb.delete(sb.length()-3,sb.length());
                        return;
                    }else if(sb.toString().endsWith("acot(")){
                        // acot( must be tested before cot(, because it also ends with cot(. The
                        // counts are seven for osb and five for sb.
                        osb.delete(osb.length()-7,osb.length());
                        sb.delete(sb.length()-5,sb.length());
                        return;
                    }else if(sb.toString().endsWith("cot(")){
                        // 删除原始字符串
                        osb.delete(osb.length()-6,osb.length());
                        sb.delete(sb.length()-4,sb.length());
                        if(Pattern.matches(".*[.0-9]$",sb)){
                            // 前面是数字时，原始字符串再多删除一位
                            osb.delete(osb.length()-1,osb.length());
                        }
                        return;
                    }else if(sb.toString().endsWith("√(")){
                        osb.delete(osb.length()-5,osb.length());
                        sb.delete(sb.length()-2,sb.length());
                        return;
                    }
                    else{
                        // 删除原始字符串
                        osb.delete(osb.length()-1,osb.length());
                        sb.delete(sb.length()-1,sb.length());
                        // For any other (, the bracket goes from both buffers, followed by every
                        // letter before it, so "2+sin(" becomes "2+". Each buffer loses its own
                        // run of letters, and the two runs can differ in length.
                        int delIndex = sb.length()-1;
                        // 删除所有函数运算符
                        while(sb.length()>0 &&
                                delIndex>=0 && Character.isLetter(sb.charAt(delIndex))){
                            sb.delete(sb.length()-1,sb.length());
                            delIndex = sb.length()-1;
                        }
                        delIndex = osb.length()-1;
                        while(osb.length()>0 &&
                                delIndex>=0 && Character.isLetter(osb.charAt(delIndex))){
                            osb.delete(osb.length()-1,osb.length());
                            delIndex = osb.length()-1;
                        }
                        return;
                    }
                // A trailing D or T removes three characters from both buffers, the length of AND
                // or NOT.
                case "D":
                case "T":
                    // 删除原始字符串
                    osb.delete(osb.length()-3,osb.length());
                    sb.delete(sb.length()-3,sb.length());
                    return;
                case "R":
                    // XOR removes four characters from sb but three from osb. A trailing R that is
                    // not part of XOR falls through to the > and < case.
                    if(sb.toString().endsWith("XOR")){
                        // 删除原始字符串
                        osb.delete(osb.length()-3,osb.length());
                        sb.delete(sb.length()-4,sb.length());
                        return;
                    }
                case ">":
                case "<":
                    // 删除原始字符串
                    osb.delete(osb.length()-2,osb.length());
                    // OR, << and >> take two characters from osb and three from sb.
                    sb.delete(sb.length()-3,sb.length());
                    return;
                default:
                    // 删除原始字符串
                    osb.delete(osb.length()-1,osb.length());
                    sb.delete(sb.length()-1,sb.length());
                    break;
            }

        }
    }

    // 删除指定位置的字符
    public void deleteAt(ExpressionBuffer exp, int index){
        exp.remove(index,1);
    }

    /**
     * 按指定小数位数四舍五入，结果为整数时去掉小数部分
     * @param round 数字
     * @param bit 小数位数，小于0时取11
     * @return 结果
     */
    public String roundTo(String round, int bit) {
        if (bit < 0) { // 默认保留11位小数
            bit = 11;
        }

        // 如果溢出
        if(round.equals("Infinity") || round.equals("-Infinity")){
            // On overflow value is reset to "0", so the insert methods fall back on zero rather
            // than an infinity. The sign of the input picks "-∞" or "∞".
            value = "0";
            return round.startsWith("-") ? "-∞" : "∞";
        }

        // 四舍五入
        double newRound = BigDecimal.valueOf(Double.parseDouble(round)).setScale(bit, RoundingMode.HALF_UP).doubleValue();
        // Rounding uses BigDecimal.valueOf with HALF_UP at bit places, so "2.345" with bit 2 gives
        // 2.35. "NaN" or non-numeric text throws NumberFormatException from the parse or from
        // BigDecimal.valueOf.
        String str = String.valueOf(newRound); // 把浮点数转成String类型
        long num = Math.round(Double.parseDouble(str)); // 四舍五入并转成long数字
        double subtract = num - Double.parseDouble(str);
        // A whole number loses its .0: 3.99999999999999 rounds to 4.0 at 11 places and is returned
        // as "4". Beyond the long range Math.round saturates and the difference is not zero. The
        // text then keeps exponent form, such as "1.0E20", which tokenize reads as one number.
        if (subtract == 0) {// 如果差为0，证明是整数
            str = String.valueOf((long) Double.parseDouble(str));
        }

        // The rounded text also becomes value, which the insert methods reuse as the left operand
        // when an operator is typed into an empty expression.
        value = str;
        return value;

    }

    /**
     * 四舍五入，保留11位小数
     */
    public String round(String number) {
        int bit = 11;  // 返回的小数点位数

        // Like every roundTo call, this also overwrites value.
        return roundTo(number, bit);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String k) {
        // This replaces the operand that the insert methods reuse and that canInsertSign tests.
        value = k;
    }

}
