package app.accounts.tags;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.fragment.DateFragment;

import app.calc2.StatAdapter;
import app.calc2.StatItem;

/**
 * The "check all" box of the statistics dialog: rebuilds the rows checked or unchecked and shows
 * the statistic again. With a DateFragment it is the pin switch of the new countdown dialog, whose
 * track takes the theme color when checked.
 */
public final class StatCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final StatAdapter adapter;
    public final DateFragment fragment;
    public final SwitchCompat topSwitch;

    public StatCheckedChangeListener(MainActivity activity, StatAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        this.fragment = null;
        this.topSwitch = null;
    }

    public StatCheckedChangeListener(DateFragment fragment, SwitchCompat topSwitch) {
        this.activity = null;
        this.adapter = null;
        this.fragment = fragment;
        this.topSwitch = topSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In switch mode only a check recolours the track; unchecking leaves the colour it had.
        if (fragment != null) {
            // Assumes the track is a StateListDrawable whose current state is a GradientDrawable;
            // any other drawable throws on the cast.
            if (isChecked) ((GradientDrawable) ((StateListDrawable) topSwitch.getTrackDrawable()).getCurrent()).setColor(fragment.themeColor);
            return;
        }
        // The list is rebuilt and given to the adapter before notifying, so the rows show the new
        // checked state.
        activity.statItems = activity.buildStatItems(isChecked);
        adapter.items = activity.statItems;
        adapter.notifyDataSetChanged();
        // A checked result that is not a number leaves statValues null, and the result is shown
        // anyway.
        try {
            activity.statValues = StatItem.precompute(activity.statItems);
        } catch (Exception e) {
            e.printStackTrace();
            activity.statValues = null;
        }
        activity.showStatResult();
    }
}
