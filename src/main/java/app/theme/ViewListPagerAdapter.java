/*
 * Pages through a fixed list of prebuilt views in a ViewPager, using each view itself as its page
 * key.
 */
package app.theme;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
    public ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> source){
       views = source;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the added view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list, so the same instance is added again if the page returns.
        container.removeView((View) object);
    }
}
