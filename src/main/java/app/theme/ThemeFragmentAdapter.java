package app.theme;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o_2;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ThemeFragmentAdapter extends FragmentStateAdapter {
    public final int mode;
    public ThemeFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifeCycle, int type) {
        super(fragmentManager, lifeCycle);
        mode = type;
    }

    /**
     * Used without an explicit mode, so it always takes the two-page default branch.
     */
    public ThemeFragmentAdapter(o_2 fragmentActivity) {
        super(fragmentActivity);
        mode = 3;
    }

    @Override
    public int getItemCount() {
        // The page count depends only on mode, which is fixed at construction: 1 gives one page, 2
        // gives twelve, and any other value, including the 3 set by the activity constructor,
        // gives two.
        switch (mode) {
            case 1:
                return 1;
            case 2:
                return 12;
            default:
                return 2;
        }
    }
}
