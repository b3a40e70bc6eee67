package secure;

import org.jasypt.exceptions.EncryptionInitializationException;
import org.jasypt.salt.SaltGenerator;

import java.security.Provider;

/**
 * Holds secret characters, which can be copied out until they are wiped.
 */
public class SecretBuffer implements SecretNamed, SecretMetadata, SecretChars
{
    public String name = null;
    public char[] chars = null;
    /**
     * Once true it never becomes false again; getValue and copyChars throw
     * EncryptionInitializationException from then on.
     */
    public boolean wiped = false;

    @Override
    public String getValue()
    {
        if(this.wiped)
            throw new EncryptionInitializationException("Password has already been cleaned");

        // The returned String is an immutable copy, so wipe cannot clear it.
        return new String(this.chars);
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public SaltGenerator getSpec()
    {
        return null;
    }

    @Override
    public String getLabel()
    {
        return null;
    }

    @Override
    public Provider getProvider()
    {
        return null;
    }

    @Override
    public Integer getKeySize()
    {
        return null;
    }

    @Override
    public String getMode()
    {
        return null;
    }

    @Override
    public void wipe()
    {
        // The old array is zeroed in place, since any other reference to it would keep the
        // contents. Swapping in an empty array afterwards keeps later length reads from failing.
        if (this.chars != null)
        {
            //Can't change arrays content by re-allocation
            for (int i=0; i<this.chars.length;++i)
                this.chars[i] = 0;

            //Fields change have to be compatible with NPE
            this.chars = new char[0];
        }

        //But we can change being wiped or not
        this.wiped = true;
    }

    @Override
    public char[] copyChars()
    {
        if(this.wiped)
            throw new EncryptionInitializationException("Password has already been cleaned");

        // Each call returns a fresh array, so a caller that wipes its copy leaves this buffer
        // untouched.
        char[] copy = new char[this.chars.length];
        System.arraycopy(this.chars, 0, copy, 0, this.chars.length);
        return copy;
    }
}
