/*
 * Replaces "{}" placeholders with arguments in order, and tests text for blankness. A null pattern
 * gives "null", and a blank pattern or an empty argument list returns the pattern unchanged. Extra
 * arguments are ignored, and extra placeholders stay literal.
 */
package app.text;

public class MessageFormatter {

    public static String format(CharSequence pattern, Object... args) {
        if (pattern == null) {
            return "null";
        }
        if (args.length == 0 || isBlank(pattern)) {
            return pattern.toString();
        }
        String str = pattern.toString();
        if (isBlank(str) || args.length == 0) {
            return str;
        }
        int index = 0;
        int scanned = 0;
        int len = str.length();
        int capacity = len + 50;
        StringBuilder sb = new StringBuilder(capacity);
        // Each pass consumes one argument: it copies the text up to the next "{}", then appends
        // String.valueOf(arg), so a null argument prints "null". Once no placeholder remains, the
        // rest of the pattern is appended and returned.
        while (index < args.length) {
            // 先把当前位置往右搜
            int pos = str.indexOf("{}", scanned);
            if (pos == -1) {
                if (scanned == 0) {
                    return str;
                } else {
                    sb.append(str, scanned, len);
                    return sb.toString();
                }
            }

            // A preceding backslash escapes the placeholder: "a\{}b{}" with X gives "a{}bX",
            // because the index steps back and only the brace is written. A doubled backslash
            // keeps one backslash and still substitutes, so "\\{}" with X gives "\X".
            if (pos > 0 && str.charAt(pos - 1) == '\\') {
                if (pos > 1 && str.charAt(pos - 2) == '\\') {
                    sb.append(str, scanned, pos - 1);
                    sb.append(String.valueOf(args[index]));
                    scanned = pos + 2;
                } else {
                    --index;
                    sb.append(str, scanned, pos - 1);
                    sb.append('{');
                    scanned = pos + 1;
                }
            } else {
                sb.append(str, scanned, pos);
                sb.append(String.valueOf(args[index]));
                scanned = pos + 2;
            }

            ++index;
        }
        sb.append(str, scanned, str.length());
        return sb.toString();
    }

    /**
     * 判断CharSequence是否为空或只含空白字符
     * @param str CharSequence
     * @return boolean
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        int len = str.length();
        if (len == 0) {
            return true;
        }
        for (int i = 0; i < len; i++) {
            // 查看是否有空白字符
            char ch = str.charAt(i);
            // Besides Java whitespace and Unicode space characters, the byte order mark U+FEFF and
            // U+202A also count as blank.
            boolean isEmpty = ch == '\uFEFF' || ch == '\u202A';
            boolean blank = Character.isWhitespace(ch)
                    || Character.isSpaceChar(ch)
                    || isEmpty;
            if (!blank) {
                return false;
            }
        }
        return true;
    }
}
