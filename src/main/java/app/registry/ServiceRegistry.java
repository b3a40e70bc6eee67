/*
 * Holds Glide load paths keyed by MultiClassKey in an ArrayMap, an atomic slot for one key, and
 * one LoadPath typed on Object.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class ServiceRegistry {
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> bindings = new ArrayMap<>();

    public final AtomicReference<MultiClassKey> currentKey = new AtomicReference<>();

    /**
     * Wraps a single DecodePath that has an empty decoder list, a UnitTranscoder and null pool
     * arguments. Because it is static, every registry shares this one instance, which can be
     * compared by identity.
     */
    public final static LoadPath<?, ?, ?> defaultBinding =
            new LoadPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new DecodePath<>(Object.class, Object.class, Object.class, Collections.emptyList(),
                                    new UnitTranscoder<>(), null)),
                    null);
}
