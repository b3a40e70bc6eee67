/*
 * Handles a click on one tag-color swatch by updating a shared AccountBean and restyling the
 * screen's views. The constructor stores the target bean, four text views and all eight swatch
 * buttons, plus a fixed index saying which swatch this instance serves. onClick uses that index to
 * pick one of eight private helpers. Each helper writes a color index and an RGB value into the
 * bean, sets the same resource color on the four views, then selects its own swatch and deselects
 * the other seven. Every swatch presumably gets its own instance built with the same views, so
 * they all change one bean.
 */
package app.accounts.tags;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.calculate.R;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import app.ledger.AccountBean;
import org.angmarch.views.NiceSpinner;

/**
 * Click handler for one tag-color swatch. Each instance is bound to a single swatch through
 * colorIndex. A click writes the chosen color into the bean, tints the amount field, the date
 * button and both spinners, and leaves exactly one of the eight swatch buttons selected.
 */
public final class TagColorListener implements View.OnClickListener {
    /**
     * Fixed at construction and read only by onClick's switch. Its numbering differs from the
     * index stored in the bean: 0 picks gray, 1 to 6 pick blue to red, and any other value picks
     * cyan.
     */
    public final int colorIndex;
    /**
     * Used only as a Context to resolve color resources through getColor(int), which needs API
     * level 23 or higher.
     */
    public final AccountsActivity activity;
    /**
     * Shared, mutable bean that receives colorIndex and color on each click. Instances built with
     * the same bean overwrite each other, so the last swatch clicked wins.
     */
    public final AccountBean transaction;
    public final EditText amountInput;
    public final Button dateButton;
    public final NiceSpinner categorySpinner;
    public final NiceSpinner subcategorySpinner;
    /**
     * The eight swatch buttons are held only so each helper can set all of their selected states.
     * Passing them in a different order would select the wrong swatch.
     */
    public final Button blueButton;
    public final Button yellowButton;
    public final Button greenButton;
    public final Button orangeButton;
    public final Button violetButton;
    public final Button redButton;
    public final Button cyanButton;
    public final Button grayButton;

    /**
     * Stores references only; it checks nothing and copies nothing. Every argument must be
     * non-null, because each click dereferences all of them. The color index argument comes last,
     * after the gray button.
     */
    public TagColorListener(AccountsActivity activity, AccountBean transaction, EditText amountInput, Button dateButton, NiceSpinner categorySpinner, NiceSpinner subcategorySpinner, Button blue, Button yellow, Button green, Button orange, Button violet, Button red, Button cyan, Button gray, int colorIndex) {
        this.colorIndex = colorIndex;
        this.activity = activity;
        this.transaction = transaction;
        this.amountInput = amountInput;
        this.dateButton = dateButton;
        this.categorySpinner = categorySpinner;
        this.subcategorySpinner = subcategorySpinner;
        this.blueButton = blue;
        this.yellowButton = yellow;
        this.greenButton = green;
        this.orangeButton = orange;
        this.violetButton = violet;
        this.redButton = red;
        this.cyanButton = cyan;
        this.grayButton = gray;
    }

    /**
     * The clicked view is ignored; the stored colorIndex alone decides the outcome, so an instance
     * attached to the wrong swatch applies the wrong color.
     */
    @Override
    public final void onClick(View view) {
        // 0 selects gray; 1..6 select blue..red; anything else selects cyan
        switch (colorIndex) {
            case 0:
                // Case 0 maps to gray, which the helper stores as bean index 7. Each helper takes
                // the fields as arguments, so the helpers never read instance state directly.
                grayColorListener(activity, transaction, amountInput, dateButton, categorySpinner, subcategorySpinner, blueButton, yellowButton, greenButton, orangeButton, violetButton, redButton, cyanButton, grayButton);
                return;
            case 1:
                blueColorListener(activity, transaction, amountInput, dateButton, categorySpinner, subcategorySpinner, blueButton, yellowButton, greenButton, orangeButton, violetButton, redButton, cyanButton, grayButton);
                return;
            case 2:
                yellowColorListener(activity, transaction, amountInput, dateButton, categorySpinner, subcategorySpinner, blueButton, yellowButton, greenButton, orangeButton, violetButton, redButton, cyanButton, grayButton);
                return;
            case 3:
                greenColorListener(activity, transaction, amountInput, dateButton, categorySpinner, subcategorySpinner, blueButton, yellowButton, greenButton, orangeButton, violetButton, redButton, cyanButton, grayButton);
                return;
            case 4:
                orangeColorListener(activity, transaction, amountInput, dateButton, categorySpinner, subcategorySpinner, blueButton, yellowButton, greenButton, orangeButton, violetButton, redButton, cyanButton, grayButton);
                return;
            case 5:
                violetColorListener(activity, transaction, amountInput, dateButton, categorySpinner, subcategorySpinner, blueButton, yellowButton, greenButton, orangeButton, violetButton, redButton, cyanButton, grayButton);
                return;
            case 6:
                redColorListener(activity, transaction, amountInput, dateButton, categorySpinner, subcategorySpinner, blueButton, yellowButton, greenButton, orangeButton, violetButton, redButton, cyanButton, grayButton);
                return;
            // The default branch catches 7 and also any out-of-range value such as -1 or 8, so an
            // unexpected index silently selects cyan instead of failing.
            default:
                cyanColorListener(activity, transaction, amountInput, dateButton, categorySpinner, subcategorySpinner, blueButton, yellowButton, greenButton, orangeButton, violetButton, redButton, cyanButton, grayButton);
                return;
        }
    }

    private void blueColorListener(AccountsActivity activity, AccountBean transaction, EditText amountInput, Button dateButton, NiceSpinner categorySpinner, NiceSpinner subcategorySpinner, Button blue, Button yellow, Button green, Button orange, Button violet, Button red, Button cyan, Button gray) {
        // 蓝色为0
        transaction.colorIndex = 0;
        // The bean keeps this literal RGB value separately from the resource color used on the
        // views. Changing the color resource will not change what is stored, and the reverse is
        // also true.
        transaction.color = 0x297ff9;
        // getColor is looked up again for each of the four views. Switching to another resource
        // name here means editing all four lines.
        amountInput.setTextColor(activity.getColor(R.color.tag_blue));
        dateButton.setTextColor(activity.getColor(R.color.tag_blue));
        categorySpinner.setTextColor(activity.getColor(R.color.tag_blue));
        subcategorySpinner.setTextColor(activity.getColor(R.color.tag_blue));
        // Setting every button explicitly, rather than only the old and new ones, keeps exactly
        // one swatch selected whatever state the buttons were in before.
        blue.setSelected(true);
        yellow.setSelected(false);
        green.setSelected(false);
        orange.setSelected(false);
        violet.setSelected(false);
        red.setSelected(false);
        cyan.setSelected(false);
        gray.setSelected(false);
    }

    private void yellowColorListener(AccountsActivity activity, AccountBean transaction, EditText amountInput, Button dateButton, NiceSpinner categorySpinner, NiceSpinner subcategorySpinner, Button blue, Button yellow, Button green, Button orange, Button violet, Button red, Button cyan, Button gray) {
        // 黄色为1
        transaction.colorIndex = 1;
        // Listener index 2 reaches this helper, so the bean ends up with colorIndex 1, one less
        // than the listener's index, as for blue and green.
        transaction.color = 0xe9bf00;
        amountInput.setTextColor(activity.getColor(R.color.tag_yellow));
        dateButton.setTextColor(activity.getColor(R.color.tag_yellow));
        categorySpinner.setTextColor(activity.getColor(R.color.tag_yellow));
        subcategorySpinner.setTextColor(activity.getColor(R.color.tag_yellow));
        blue.setSelected(false);
        yellow.setSelected(true);
        green.setSelected(false);
        orange.setSelected(false);
        violet.setSelected(false);
        red.setSelected(false);
        cyan.setSelected(false);
        gray.setSelected(false);

    }

    private void greenColorListener(AccountsActivity activity, AccountBean transaction, EditText amountInput, Button dateButton, NiceSpinner categorySpinner, NiceSpinner subcategorySpinner, Button blue, Button yellow, Button green, Button orange, Button violet, Button red, Button cyan, Button gray) {
        // 绿色为2
        transaction.colorIndex = 2;
        // Trace: a listener built with colorIndex 3 runs this helper, which stores bean index 2
        // and this value, and applies tag_green to the amount field, the date button and both
        // spinners.
        transaction.color = 0x32bd30;
        amountInput.setTextColor(activity.getColor(R.color.tag_green));
        dateButton.setTextColor(activity.getColor(R.color.tag_green));
        categorySpinner.setTextColor(activity.getColor(R.color.tag_green));
        subcategorySpinner.setTextColor(activity.getColor(R.color.tag_green));
        blue.setSelected(false);
        yellow.setSelected(false);
        green.setSelected(true);
        orange.setSelected(false);
        violet.setSelected(false);
        red.setSelected(false);
        cyan.setSelected(false);
        gray.setSelected(false);

    }

    private void orangeColorListener(AccountsActivity activity, AccountBean transaction, EditText amountInput, Button dateButton, NiceSpinner categorySpinner, NiceSpinner subcategorySpinner, Button blue, Button yellow, Button green, Button orange, Button violet, Button red, Button cyan, Button gray) {
        // 橙黄色为3
        transaction.colorIndex = 3;
        // The bean index and the color literal are set together in each helper. Any code that
        // reads one of them must stay consistent with the table formed across these eight methods.
        transaction.color = 0xe78c00;
        amountInput.setTextColor(activity.getColor(R.color.tag_orange));
        dateButton.setTextColor(activity.getColor(R.color.tag_orange));
        categorySpinner.setTextColor(activity.getColor(R.color.tag_orange));
        subcategorySpinner.setTextColor(activity.getColor(R.color.tag_orange));
        blue.setSelected(false);
        yellow.setSelected(false);
        green.setSelected(false);
        orange.setSelected(true);
        violet.setSelected(false);
        red.setSelected(false);
        cyan.setSelected(false);
        gray.setSelected(false);

    }

    private void violetColorListener(AccountsActivity activity, AccountBean transaction, EditText amountInput, Button dateButton, NiceSpinner categorySpinner, NiceSpinner subcategorySpinner, Button blue, Button yellow, Button green, Button orange, Button violet, Button red, Button cyan, Button gray) {
        // 紫色为4
        transaction.colorIndex = 4;
        // Listener index 5 leads here, and the bean stores 4. This index/color pair has to match
        // whatever later turns colorIndex back into a color.
        transaction.color = 0xa65bd0;
        amountInput.setTextColor(activity.getColor(R.color.tag_violet));
        dateButton.setTextColor(activity.getColor(R.color.tag_violet));
        categorySpinner.setTextColor(activity.getColor(R.color.tag_violet));
        subcategorySpinner.setTextColor(activity.getColor(R.color.tag_violet));
        blue.setSelected(false);
        yellow.setSelected(false);
        green.setSelected(false);
        orange.setSelected(false);
        violet.setSelected(true);
        red.setSelected(false);
        cyan.setSelected(false);
        gray.setSelected(false);

    }

    private void redColorListener(AccountsActivity activity, AccountBean transaction, EditText amountInput, Button dateButton, NiceSpinner categorySpinner, NiceSpinner subcategorySpinner, Button blue, Button yellow, Button green, Button orange, Button violet, Button red, Button cyan, Button gray) {
        // 红色为5
        transaction.colorIndex = 5;
        // Red is the last mapping offset by one: listener index 6 stores bean index 5.
        transaction.color = 0xe60000;
        amountInput.setTextColor(activity.getColor(R.color.tag_red));
        dateButton.setTextColor(activity.getColor(R.color.tag_red));
        categorySpinner.setTextColor(activity.getColor(R.color.tag_red));
        subcategorySpinner.setTextColor(activity.getColor(R.color.tag_red));
        blue.setSelected(false);
        yellow.setSelected(false);
        green.setSelected(false);
        orange.setSelected(false);
        violet.setSelected(false);
        red.setSelected(true);
        cyan.setSelected(false);
        gray.setSelected(false);

    }

    private void cyanColorListener(AccountsActivity activity, AccountBean transaction, EditText amountInput, Button dateButton, NiceSpinner categorySpinner, NiceSpinner subcategorySpinner, Button blue, Button yellow, Button green, Button orange, Button violet, Button red, Button cyan, Button gray) {
        // 青色为6
        transaction.colorIndex = 6;
        // Written with four hex digits, but as an int it equals the same value written with six
        // digits and leading zeros. The top bytes are zero, as in the other literals.
        transaction.color = 0xbcd4;
        amountInput.setTextColor(activity.getColor(R.color.tag_cyan));
        dateButton.setTextColor(activity.getColor(R.color.tag_cyan));
        categorySpinner.setTextColor(activity.getColor(R.color.tag_cyan));
        subcategorySpinner.setTextColor(activity.getColor(R.color.tag_cyan));
        blue.setSelected(false);
        yellow.setSelected(false);
        green.setSelected(false);
        orange.setSelected(false);
        violet.setSelected(false);
        red.setSelected(false);
        cyan.setSelected(true);
        gray.setSelected(false);

    }

    private void grayColorListener(AccountsActivity activity, AccountBean transaction, EditText amountInput, Button dateButton, NiceSpinner categorySpinner, NiceSpinner subcategorySpinner, Button blue, Button yellow, Button green, Button orange, Button violet, Button red, Button cyan, Button gray) {
        // 灰色为7
        transaction.colorIndex = 7;
        transaction.color = 0x7b7b80;
        amountInput.setTextColor(activity.getColor(R.color.tag_gray));
        dateButton.setTextColor(activity.getColor(R.color.tag_gray));
        categorySpinner.setTextColor(activity.getColor(R.color.tag_gray));
        subcategorySpinner.setTextColor(activity.getColor(R.color.tag_gray));
        blue.setSelected(false);
        yellow.setSelected(false);
        green.setSelected(false);
        orange.setSelected(false);
        violet.setSelected(false);
        red.setSelected(false);
        cyan.setSelected(false);
        // The selected state alone shows the swatch highlight, so the button backgrounds
        // presumably use state-dependent drawables. Nothing here updates those views except
        // through setSelected.
        gray.setSelected(true);
    }
}
