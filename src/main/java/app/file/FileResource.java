/*
 * Wraps a non-null File as a Glide Resource: get returns the stored object, the resource class is
 * its runtime class, the size is always 1 and recycle releases nothing.
 */
package app.file;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

/**
 * {@link File} 的包装类
 */
public class FileResource implements Resource {
    public final Object file;

    public FileResource(File file) {
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @NonNull
    @Override
    public Class getResourceClass() {
        return file.getClass();
    }

    @NonNull
    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {}
}
