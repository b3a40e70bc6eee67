/*
 * Appends the first string resource, sep and the second to sb, then returns all of sb, including
 * any text it already held.
 */
package app.calc3;

import android.content.Context;

public final class ResourceJoiner {

    public static String joinResources(Context context, int first, StringBuilder sb, String sep, int second) {
        sb.append(context.getString(first));
        sb.append(sep);
        sb.append(context.getString(second));
        return sb.toString();
    }
}
