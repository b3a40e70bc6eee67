package secure;

/**
 * An interface for any implementation which holds secret characters that can be wiped.
 */
public interface SecretChars
{
    /**
     * Explicitly zeroes-out the memory allocated for its {@code char}'s.
     */
    void wipe();

    /**
     * Creates and returns a new copy of the data, held by an implementation.
     *
     * @return - a new copy of the {@code char[]} object held by the implementation.
     * @throws org.jasypt.exceptions.EncryptionInitializationException - if {@link #wipe()} has already been called on this object.
     */
    char[] copyChars();
}
