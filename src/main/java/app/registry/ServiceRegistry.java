package app.registry;

import transform.DataAccount;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import lifecycle.LifecycleAware;

import maps.CacheMap;

import paths.TypedPath;
import paths.TypedStep;

/**
 * Both fields are public and mutable, and both are shared by every user of this instance.
 */
public class ServiceRegistry {
    public final CacheMap<LifecycleAware, TypedPath<?, ?, ?>> bindings = new CacheMap<>();

    public final AtomicReference<LifecycleAware> currentKey = new AtomicReference<>();

    /**
     * Shared fallback path whose type arguments are all Object, holding exactly one step with no
     * nested entries.
     */
    public final static TypedPath<?, ?, ?> defaultBinding =
            new TypedPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new TypedStep<>(Object.class, Object.class, Object.class, Collections.emptyList(),
                                    new DataAccount<>(), null)),
                    null);
}
