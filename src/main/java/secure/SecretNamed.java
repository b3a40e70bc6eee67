package secure;

/**
 * An interface for associating a label with a secret.
 */
public interface SecretNamed extends SecretMetadata
{
    /**
     * Label attached to this secret; an implementation may return null.
     */
    String getLabel();
}
