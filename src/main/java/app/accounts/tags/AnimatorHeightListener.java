/*
 * Drives a view's height from a ValueAnimator, writing each frame's integer value into the layout
 * height and requesting a new layout.
 */
package app.accounts.tags;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public AnimatorHeightListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; other value types
        // fail this cast.
        int animatedValue = (Integer) animation.getAnimatedValue();
        view.getLayoutParams().height = animatedValue;
        view.requestLayout();
    }
}
