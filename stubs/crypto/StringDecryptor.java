// Stand-in for the app's hidden-value decryptor (crypto.StringDecryptor): it decodes NOTHING.
// decrypt always throws, so callers such as ColorUtils.readAssetProperty fall into their own catch.
package crypto;

import secure.SecretBuffer;

public class StringDecryptor {
    public void configure(SecretBuffer secret) {
    }

    public String decrypt(String value) {
        throw new UnsupportedOperationException("hidden values are not decoded");
    }
}
