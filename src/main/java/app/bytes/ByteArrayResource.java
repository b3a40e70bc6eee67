package app.bytes;

import java.util.Objects;

import resource.DataResource;

/**
 * Hands out the wrapped array itself, not a copy, and reports its length in bytes as the size.
 */
public class ByteArrayResource implements DataResource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] data) {
        Objects.requireNonNull(data, "Argument must not be null");
        this.data = data;
    }

    @Override
    public Class<byte[]> getDataClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public void release() {
    }
}
