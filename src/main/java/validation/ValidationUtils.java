package validation;

import java.util.regex.Pattern;

public final class ValidationUtils {
    /**
     * Digits are required on both sides of a dot, so ".5" and "5." do not match, and neither do
     * grouping commas.
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?\\d+(\\.\\d+)?([Ee][-+]?\\d+)?");

    /**
     * True for a plain decimal number, optionally signed and with an exponent: "-1.5", "2E10".
     */
    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }
}
