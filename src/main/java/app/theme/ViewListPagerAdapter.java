package app.theme;

import android.view.View;

import java.util.ArrayList;

import j1.a_2;

public class ViewListPagerAdapter extends a_2 {
    public ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> source){
       views = source;
    }

    @Override
    public int a() {
        return views.size();
    }
}
