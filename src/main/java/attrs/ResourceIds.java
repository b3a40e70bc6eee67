/*
 * Exposes one shared table of nine integer resource identifiers as a public static array.
 */
package attrs;

public final class ResourceIds
{
    /** The resource identifiers. */
    public static final int[] resourceIds = new int[] {
        2130968752,
        2130968753,
        2130968754,
        2130968755,
        2130968756,
        2130968757,
        2130968758,
        2130968759,
        2130968760};
}
