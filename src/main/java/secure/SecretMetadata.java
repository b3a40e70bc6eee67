package secure;

import java.security.Provider;

import org.jasypt.salt.SaltGenerator;

/**
 * Read-only description of a secret: its spec, provider, name, size and mode. Every getter except
 * getValue is documented to return null when the implementation has no such value, so callers must
 * check for it.
 */
public interface SecretMetadata
{
    /**
     * Returns the specification object used to create the secret held by this object.
     *
     * @return
     *          the {@link SaltGenerator} object, or null if no such object is available.
     */
    SaltGenerator getSpec();

    /**
     * Returns the security provider associated with the object on which this method was called.
     *
     * @return - the provider, or null if there is none.
     */
    Provider getProvider();

    /**
     * Returns the string value, representing this secret.
     *
     * @return - this {@link SecretMetadata} object encoded as string.
     */
    String getValue();

    /**
     * Returns the name assigned to this secret.
     *
     * @return - the name of this secret, or null if it has no name.
     */
    String getName();

    /**
     * Returns the size of the secret held by the implementing object.
     *
     * @return an {@code Integer} size, or null if the implementation doesn't know.
     */
    Integer getKeySize();

    /**
     * Returns a protocol, algorithm or transformation name for this secret.
     *
     * @return
     *          the mode as a {@link String}, or null if the implementation has none.
     */
    String getMode();
}
