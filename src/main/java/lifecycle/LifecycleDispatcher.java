package lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import listener.Lifecycle;
import util.CollectionUtils;

public final class LifecycleDispatcher implements LifecycleAware {

    public final Set<Lifecycle<?>> listeners;

    {
        // Backed by a WeakHashMap, so a listener stays registered only while something else still
        // holds it, and duplicates collapse by equals.
        listeners = Collections.newSetFromMap(new WeakHashMap<Lifecycle<?>, Boolean>());
    }

    @Override
    public void onCreate() {
        for (Lifecycle listener : CollectionUtils.snapshot(listeners)) listener.onCreate();
    }

    @Override
    public void onPause() {
        for (Lifecycle listener : CollectionUtils.snapshot(listeners)) listener.onPause();
    }

    @Override
    public void onDestroy() {
        for (Lifecycle listener : CollectionUtils.snapshot(listeners)) listener.onDestroy();
    }
}
