/*
 * Adapts a byte array to Glide's Resource interface: get returns the same array, getSize reports
 * its length, and recycle does nothing, so nothing is pooled.
 */
package app.bytes;

import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] data) {
        // A null array is rejected at construction with a NullPointerException carrying this
        // message.
        Objects.requireNonNull(data, "Argument must not be null");
        this.data = data;
    }

    @Override
    public Class<byte[]> getResourceClass() {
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
    public void recycle() {
    }
}
