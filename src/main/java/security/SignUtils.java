package security;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing: the source is the method followed by the parameters as key=value pairs in map
 * order, joined by '&'; the sign is the lower-case hex HMAC-SHA256 of the source.
 */
public final class SignUtils {

    public static String buildSignSource(String method, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(method);
        // Pairs follow the map's iteration order, so signer and checker need the same order.
        // Values are not escaped. For example, "GET" with a=1, b=2 gives "GET&a=1&b=2".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * An empty key throws IllegalArgumentException.
     */
    public static String sign(String method, String source, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        // The key's UTF-8 bytes are used; an empty key throws here, as noted above.
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), mac.getAlgorithm()));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(source.getBytes(StandardCharsets.UTF_8))) {
            // Two hex digits per byte, negative bytes included, so HMAC-SHA256's 32 bytes give 64
            // characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
