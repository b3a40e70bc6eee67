/*
 * Forwards Glide's start, stop and destroy callbacks to every registered target. Targets sit in a
 * set backed by a WeakHashMap, so registration alone does not keep them alive. Each dispatch
 * iterates a snapshot, so callbacks may add or remove targets.
 */
package lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public final class LifecycleDispatcher implements LifecycleListener {

    public final Set<Target<?>> listeners;

    {
        listeners = Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());
    }

    @Override
    public void onStart() {
        for (Target<?> listener : Util.getSnapshot(listeners)) listener.onStart();
    }

    @Override
    public void onStop() {
        for (Target<?> listener : Util.getSnapshot(listeners)) listener.onStop();
    }

    @Override
    public void onDestroy() {
        for (Target<?> listener : Util.getSnapshot(listeners)) listener.onDestroy();
    }
}
