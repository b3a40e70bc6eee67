package codes;

/**
 * The ledger's category codes as numbered constants: a constant is its position + 1 and 0 means
 * "none". Codes: 0 income, 1 expense, 10-14 the income kinds, 100/110/120/130 the expense groups
 * each followed by its sub-kinds (group + sub index + 1), 140 other expense.
 * Colour tags are numbered the same way, in the order gray, violet, blue, green, yellow, orange,
 * red, cyan; each maps to the colour index a record stores.
 */
public final class CategoryCodes {
    /**
     * A constant is its index here + 1, so the order must not change. For example, "132" sits at
     * index 31, valueOf("132") gives 32, and toCode(32) gives 132 again.
     */
    public static final int[] CODES = {0, 1, 10, 11, 12, 13, 14,
            100, 101, 102, 103, 104, 105,
            110, 111, 112, 113, 114, 115, 116, 117,
            120, 121, 122, 123, 124, 125, 126, 127,
            130, 131, 132, 133, 134,
            140};
    /**
     * Indexed by colour tag constant - 1 in the class comment's tag order. For example, tag 3
     * (blue) maps to colour index 0.
     */
    public static final int[] COLOR_INDEX = {7, 4, 0, 2, 1, 3, 5, 6};

    private CategoryCodes() {}

    // The constant of a code such as "132", or 0 when the text is no known code
    public static int valueOf(String code) {
        try {
            // A null code throws NullPointerException inside the try, so null also yields 0, like
            // text that is not a number.
            int value = Integer.parseInt(code.trim());
            for (int i = 0; i < CODES.length; i++) {
                if (CODES[i] == value) return i + 1;
            }
        } catch (RuntimeException e) {
            // Not a number: no category
        }
        return 0;
    }

    public static int ordinal(int constant) {
        return constant - 1;
    }

    public static int toCode(int constant) {
        // Valid only for constants 1 to CODES.length; the "none" constant 0 has no code and throws
        // ArrayIndexOutOfBoundsException.
        return CODES[constant - 1];
    }

    public static int[] colorTagValues() {
        // The tag constants 1 to 8, one per tag, in the class comment's order.
        return new int[]{1, 2, 3, 4, 5, 6, 7, 8};
    }

    public static int colorTagCode(int constant) {
        return COLOR_INDEX[constant - 1];
    }
}
