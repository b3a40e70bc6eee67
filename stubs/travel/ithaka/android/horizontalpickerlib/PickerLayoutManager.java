// Stand-in for horizontalpickerlib (travel.ithaka.android.horizontalpickerlib), which is not served here.
package travel.ithaka.android.horizontalpickerlib;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list whose items shrink (and fade) the farther they are from the middle. */
public class PickerLayoutManager extends LinearLayoutManager {
    public boolean changeAlpha = true;
    public float scaleDownBy = 0.66f;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    public void setScaleDownBy(float scaleDownBy) {
        this.scaleDownBy = scaleDownBy;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float mid = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.min(1f, Math.abs(mid - (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f) / Math.max(mid, 1f));
            float scale = 1f - scaleDownBy * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (changeAlpha) child.setAlpha(scale);
        }
    }
}
