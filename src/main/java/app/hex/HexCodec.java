/*
 * Rejects empty strings and turns an even-length string of hexadecimal digits into the bytes it
 * encodes, reporting bad hex input as jasypt's EncryptionOperationNotPossibleException.
 */
package app.hex;

import org.jasypt.exceptions.EncryptionOperationNotPossibleException;

import java.util.Arrays;
import java.util.List;

public final class HexCodec {
    public static final List HEX_PREFIXES = Arrays.asList(new String[]{"HEXADECIMAL", "HEXA", "0X", "HEX", "HEXADEC"});

    public static void requireNotEmpty(String str, String errorMessage) {
        // A null str fails here with NullPointerException, not the given message.
        if (str.length() == 0) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static byte[] decodeHex(String dataString) {
        // Each byte takes two digits, so an odd length such as 3 is rejected before parsing.
        if (dataString.length() % 2 != 0) {
            throw new EncryptionOperationNotPossibleException();
        }
        else {
            try {
                byte[] retval = new byte[dataString.length() / 2];
                for (int i = 0; i < dataString.length(); i = i + 2) {
                    byte value = (byte)0;
                    // For "a5", 'a' gives 10 << 4 = 160, then 5 is added, and the byte result
                    // wraps to -91.
                    value += ((Integer.parseInt(new StringBuffer().append("").append(dataString.charAt(i)).toString(), 16) & 0xff) << 4);
                    value += (Integer.parseInt(new StringBuffer().append("").append(dataString.charAt(i + 1)).toString(), 16) & 0xff);
                    retval[i / 2] = value;
                }

                return retval;
            }
            catch (Exception e) {
                throw new EncryptionOperationNotPossibleException();
            }
        }
    }
}
