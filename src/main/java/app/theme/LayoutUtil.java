/*
 * Inflates a layout resource with a LayoutInflater built from the given view's context, passing
 * parent and attach flag straight through.
 */
package app.theme;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public final class LayoutUtil {
    public static View inflate(ViewGroup view, @LayoutRes int resource, ViewGroup parent, boolean attachToRoot)
    {
        return LayoutInflater.from(view.getContext()).inflate(resource, parent, attachToRoot);
    }
}
