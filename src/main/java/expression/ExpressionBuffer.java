package expression;

/**
 * Expression text being typed. An "index" here counts characters back from the end of the text (0
 * is the end), the way the caret offset is kept.
 */
public class ExpressionBuffer {
    public final StringBuilder content;

    public ExpressionBuffer(int capacity) {
        content = new StringBuilder(capacity);
    }

    public int length() {
        return content.length();
    }

    public void setLength(int length) {
        content.setLength(length);
    }

    public void deleteRange(int start, int end) {
        content.delete(start, end);
    }

    // 在距末尾index处插入
    public void insert(String text, int index) {
        // For example, with "12+3" and index 1, the text goes in before the "3".
        content.insert(content.length() - index, text);
    }

    // 距末尾index处左侧的count个字符，开头不足时取到开头
    public String substring(int index, int count) {
        int end = content.length() - index;
        // Clamped at the start. With "12+34", (0, 3) gives "+34" and (0, 9) gives the whole text;
        // an index past the length throws.
        return content.substring(Math.max(0, end - count), end);
    }

    public void remove(int index, int count) {
        int end = content.length() - index;
        // Clamped at the start, like substring, so an overlong count deletes only to the
        // beginning.
        content.delete(Math.max(0, end - count), end);
    }

    @Override
    public String toString() {
        return content.toString();
    }
}
