/*
 * Holds five public constant int arrays of resource ids, each in ascending order. Because they are
 * arrays, their contents can still be changed even though the fields are final.
 */
package styles;

public final class ResourceIds {
    public static final int[] STYLEABLE_A = {16843173, 16843551, 2130968624};
    public static final int[] STYLEABLE_B = {2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992};
    public static final int[] STYLEABLE_C = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968984, 2130968993, 2130968994, 2130968995, 2130969590};
    public static final int[] STYLEABLE_D = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_E = {16843173, 16844052};
}
