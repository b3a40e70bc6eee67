/*
 * Shows a horizontal, snapping carousel of five theme preview images and records the settings of
 * whichever one comes to rest in the middle. When the scroll state changes, the listener works out
 * the centered position, updates the hint through updateHintText, and sets themeColor, textStyle,
 * primaryColorIndex, isLightText and iconStyle for that theme. The enter, cancel and voice buttons
 * get listener objects built with this fragment, and those public fields can be read through it.
 * The carousel opens on position 2, whose settings match the fields' initial values.
 */
package app.calc2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.example.calculate.R;

import java.util.ArrayList;

import app.account.helpers.ActionClickListener;
import app.account.helpers.ClickHandler;
import app.account.helpers.MultiActionClickListener;
import app.theme.ThemeImageAdapter;
import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

public class ThemeGuideFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView themeList;
    public ThemeImageAdapter themeAdapter;
    public boolean isPendingApply;
    public TextView hintText;
    // Start as the default theme, which the carousel shows first.
    public int themeColor = -365791;
    public int textStyle = 2;
    public int primaryColorIndex = 9;
    public int iconStyle;
    public boolean isLightText;
    public boolean soundEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_guide, container, false);

        themeList = view.findViewById(R.id.theme_select_guide_rv);
        Button enterButton = view.findViewById(R.id.theme_select_guide_enter_btn);
        Button cancelButton = view.findViewById(R.id.theme_select_guide_cancel_btn);
        Button voiceButton = view.findViewById(R.id.theme_select_guide_voice_btn);
        hintText = view.findViewById(R.id.theme_select_guide_hint_tv);

        // Off-center items are faded and scaled down so the centered theme stands out.
        PickerLayoutManager layoutManager = new PickerLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        layoutManager.setChangeAlpha(true);
        layoutManager.setScaleDownBy(0.15f);

        // A local list that shares its name with the themeList field, which is why later lines use
        // this.themeList to reach the RecyclerView. Its order fixes the positions the scroll
        // listener and updateHintText use: 0 blue, 1 violet, 2 default, 3 green, 4 black.
        ArrayList<Integer> themeList = new ArrayList<>();
        themeList.add(R.drawable.theme_blue);
        themeList.add(R.drawable.theme_violet);
        themeList.add(R.drawable.theme_default);
        themeList.add(R.drawable.theme_green);
        themeList.add(R.drawable.theme_black);

        themeAdapter = new ThemeImageAdapter(themeList);
        // Snapping makes each fling settle with one item centered, which the position logic in the
        // scroll listener depends on.
        new LinearSnapHelper().attachToRecyclerView(this.themeList);
        this.themeList.setLayoutManager(layoutManager);
        this.themeList.setAdapter(themeAdapter);
        // Opening on position 2 with its hint matches the initial field values, so the fields
        // already describe the shown theme before any scroll.
        this.themeList.scrollToPosition(2);
        updateHintText(2);
        this.themeList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The cast relies on the PickerLayoutManager set above being a
                // LinearLayoutManager.
                LinearLayoutManager carouselManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int from = carouselManager.findFirstVisibleItemPosition();
                int to = carouselManager.findLastVisibleItemPosition();
                // Work out which theme sits in the middle of the visible range.
                int item = from;
                // With three items visible the center is to - 1, while at either end only two are
                // visible and the edge item itself counts. Visible 1 to 3 gives 2, 0 to 1 gives 0,
                // and 3 to 4 gives 4; any other range falls back to from.
                if (from == 0 && to - from == 1) {
                    item = 0;
                } else if (to - from == 2) {
                    item = to - 1;
                } else if (to == 4 && to - 1 == from) {
                    item = 4;
                }
                // The fields are rewritten on every state change, so they end up describing the
                // item that is centered when scrolling goes idle.
                switch (item) {
                    case 0:
                        ThemeGuideFragment.this.updateHintText(0);
                        ThemeGuideFragment.this.textStyle = 2;
                        ThemeGuideFragment.this.primaryColorIndex = 0;
                        ThemeGuideFragment.this.themeColor = -14057479;
                        ThemeGuideFragment.this.isLightText = true;
                        ThemeGuideFragment.this.iconStyle = 1;
                        return;
                    case 1:
                        ThemeGuideFragment.this.updateHintText(1);
                        ThemeGuideFragment.this.textStyle = 2;
                        ThemeGuideFragment.this.primaryColorIndex = 4;
                        ThemeGuideFragment.this.themeColor = -5478957;
                        ThemeGuideFragment.this.isLightText = true;
                        ThemeGuideFragment.this.iconStyle = 1;
                        return;
                    case 3:
                        ThemeGuideFragment.this.updateHintText(3);
                        ThemeGuideFragment.this.textStyle = 2;
                        ThemeGuideFragment.this.primaryColorIndex = 2;
                        ThemeGuideFragment.this.themeColor = -13451984;
                        ThemeGuideFragment.this.isLightText = true;
                        ThemeGuideFragment.this.iconStyle = 1;
                        return;
                    case 4:
                        ThemeGuideFragment.this.updateHintText(4);
                        ThemeGuideFragment.this.textStyle = 1;
                        ThemeGuideFragment.this.primaryColorIndex = 6;
                        ThemeGuideFragment.this.themeColor = -5874736;
                        ThemeGuideFragment.this.isLightText = false;
                        ThemeGuideFragment.this.iconStyle = 1;
                        return;
                    // Position 2 and any unexpected value land here, restoring the default theme's
                    // values.
                    default:
                        ThemeGuideFragment.this.updateHintText(2);
                        ThemeGuideFragment.this.textStyle = 2;
                        ThemeGuideFragment.this.primaryColorIndex = 9;
                        ThemeGuideFragment.this.themeColor = -365791;
                        ThemeGuideFragment.this.isLightText = false;
                        ThemeGuideFragment.this.iconStyle = 0;
                        return;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        enterButton.setOnClickListener(new ActionClickListener(this));
        cancelButton.setOnClickListener(new MultiActionClickListener(this));
        voiceButton.setOnClickListener(new ClickHandler(this, voiceButton));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references tied to the destroyed view; onCreateView sets them again for a new
        // view.
        this.themeAdapter = null;
        this.themeList = null;
    }

    public final void updateHintText(int index) {
        // Indices outside 0 to 4 are ignored, leaving the previous hint in place; the array order
        // matches the image list.
        if (index >= 0 && index <= 4) {
            int[] hints = {R.string.blue_color, R.string.violet_color, R.string.theme_default, R.string.green_color, R.string.color_black};
            hintText.setText(hints[index]);
        }
    }
}
