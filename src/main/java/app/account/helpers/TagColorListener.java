/*
 * Handles a tap on one colour tag button in a DetailFragment. Each instance is fixed to an index
 * at construction. On click it stores the index in the fragment's selectedColorIndex and sets the
 * money field and sub-type spinner to the matching tag colour. It then passes the button array and
 * the stored index to selectColorButton.
 */
package app.account.helpers;

import android.view.View;
import android.widget.ImageButton;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.DetailFragment;

/**
 * 创建标签按钮点击时候修改颜色
 */
public final class TagColorListener implements View.OnClickListener {
    /**
     * Indexes 0 to 6 map to blue, yellow, green, orange, violet, red and cyan; any other value is
     * treated as gray.
     */
    public final int colorIndex;
    public final DetailFragment fragment;
    public final ImageButton[] buttons;
    public TagColorListener(DetailFragment fragment, ImageButton[] buttons, int index) {
        colorIndex = index;
        // Every branch stores the same fragment and buttons, so index has no effect here beyond
        // colorIndex.
        switch (index){
            case 0:
                this.fragment = fragment;
                this.buttons = buttons;
                break;
            case 1:
                this.fragment = fragment;
                this.buttons = buttons;
                break;
            case 2:
                this.fragment = fragment;
                this.buttons = buttons;
                break;
            case 3:
                this.fragment = fragment;
                this.buttons = buttons;
                break;
            case 4:
                this.fragment = fragment;
                this.buttons = buttons;
                break;
            case 5:
                this.fragment = fragment;
                this.buttons = buttons;
                break;
            case 6:
                this.fragment = fragment;
                this.buttons = buttons;
                break;
            default:
                this.fragment = fragment;
                this.buttons = buttons;
        }
    }

    @Override
    public final void onClick(View v) {
        // For 0 to 6 the index written to the fragment equals colorIndex, so selectColorButton
        // receives the same value the listener was built with.
        switch (colorIndex){
            case 0:{
                // selectedColorIndex is set before selectColorButton reads it back as its second
                // argument.
                fragment.selectedColorIndex = 0;

                // Money text and spinner text always receive the same colour resource, read
                // through requireContext, which needs the fragment attached when the click
                // arrives.
                fragment.moneyEditText.setTextColor(fragment.requireContext().getColor(R.color.tag_blue));
                fragment.subTypeSpinner.setTextColor(fragment.requireContext().getColor(R.color.tag_blue));
                fragment.selectColorButton(buttons, fragment.selectedColorIndex);
                break;
            }
            case 1:{
                fragment.selectedColorIndex = 1;

                fragment.moneyEditText.setTextColor(fragment.requireContext().getColor(R.color.tag_yellow));

                fragment.subTypeSpinner.setTextColor(fragment.requireContext().getColor(R.color.tag_yellow));
                fragment.selectColorButton(buttons, fragment.selectedColorIndex);
                break;
            }
            case 2:{
                fragment.selectedColorIndex = 2;

                fragment.moneyEditText.setTextColor(fragment.requireContext().getColor(R.color.tag_green));

                fragment.subTypeSpinner.setTextColor(fragment.requireContext().getColor(R.color.tag_green));
                fragment.selectColorButton(buttons, fragment.selectedColorIndex);
                break;
            }
            case 3:{
                fragment.selectedColorIndex = 3;

                fragment.moneyEditText.setTextColor(fragment.requireContext().getColor(R.color.tag_orange));

                fragment.subTypeSpinner.setTextColor(fragment.requireContext().getColor(R.color.tag_orange));
                fragment.selectColorButton(buttons, fragment.selectedColorIndex);
                break;
            }
            case 4: {
                fragment.selectedColorIndex = 4;

                fragment.moneyEditText.setTextColor(fragment.requireContext().getColor(R.color.tag_violet));

                fragment.subTypeSpinner.setTextColor(fragment.requireContext().getColor(R.color.tag_violet));
                fragment.selectColorButton(buttons, fragment.selectedColorIndex);
                break;
            }
            case 5:{
                fragment.selectedColorIndex = 5;

                fragment.moneyEditText.setTextColor(fragment.requireContext().getColor(R.color.tag_red));

                fragment.subTypeSpinner.setTextColor(fragment.requireContext().getColor(R.color.tag_red));
                fragment.selectColorButton(buttons, fragment.selectedColorIndex);
                break;
            }
            case 6:{
                fragment.selectedColorIndex = 6;

                fragment.moneyEditText.setTextColor(fragment.requireContext().getColor(R.color.tag_cyan));

                fragment.subTypeSpinner.setTextColor(fragment.requireContext().getColor(R.color.tag_cyan));
                fragment.selectColorButton(buttons, fragment.selectedColorIndex);
                break;
            }
            // Out-of-range indexes collapse to 7: a listener built with 9 or -1 stores 7 and
            // colours both views gray, so this class only ever passes 0 to 7 to selectColorButton.
            default:
                fragment.selectedColorIndex = 7;

                fragment.moneyEditText.setTextColor(fragment.requireContext().getColor(R.color.tag_gray));

                fragment.subTypeSpinner.setTextColor(fragment.requireContext().getColor(R.color.tag_gray));
                fragment.selectColorButton(buttons, fragment.selectedColorIndex);
        }
    }
}
