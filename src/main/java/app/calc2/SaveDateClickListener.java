package app.calc2;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.ledger.Reminder;

import com.example.simplecalculate.ui.fragment.DateFragment;

import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import app.calc3.ThemeColors;

import org.angmarch.views.NiceSpinner;

/**
 * 保存日期对话框的确认按钮点击监听器，用于把输入的数据封装为 {@link Reminder} 对象并添加到列表中。
 */
public final class SaveDateClickListener implements View.OnClickListener
{
    /**
     * Dialog controls and the reminder being filled are passed in at construction and never
     * reassigned, so one listener serves one dialog and one reminder.
     */
    public final DateFragment fragment;
    public final EditText nameInput;
    public final Reminder reminder;
    public final SwitchCompat topSwitch;
    public final NiceSpinner typeSpinner;
    public final EditText daysInput;
    public final EditText remarkInput;
    public final AlertDialog dialog;

    public SaveDateClickListener(DateFragment fragment, EditText nameInput, Reminder reminder,
                                 SwitchCompat topSwitch, NiceSpinner typeSpinner, EditText daysInput,
                                 EditText remarkInput, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.reminder = reminder;
        this.topSwitch = topSwitch;
        this.typeSpinner = typeSpinner;
        this.daysInput = daysInput;
        this.remarkInput = remarkInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // 收起输入法
        ColorUtils.hideKeyboard(fragment.requireContext(), v);

        // 获取参数
        String name = nameInput.getText().toString();
        // 名称不能为空，否则不保存并提示
        if (ColorUtils.allNotEmpty(name))
        {
            // The name is written to the reminder before validation finishes, so a later early
            // return still leaves it changed even though it is never added to the list.
            reminder.accountName = name;
        } else
        {
            Toast.makeText(fragment.requireContext().getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 获取日期时间
        String dateText = DateUtils.format(fragment.tempCalendar.getTime(), "yyyy-MM-dd HH:mm:ss");
        reminder.setTimeText(dateText);
        // Marks the reminder as passed when the chosen time is earlier than now, as judged by
        // daysUntil on the formatted text.
        if (ThemeColors.daysUntil(dateText) < 0)
            reminder.active = true;
        else
            reminder.active = false;
        // The pin setting goes to the reminder, and a pinned one is put last, the top of the list.
        reminder.setTop(topSwitch.isChecked());
        // 获取间隔单位
        reminder.cycleCount = typeSpinner.getSelectedIndex();
        // 获取间隔天数
        if (typeSpinner.getSelectedIndex() == 1 && ColorUtils.allNotEmpty(daysInput.getText().toString()))
        {
            // Only index 1 of the spinner takes a day count; Integer.parseInt throws on
            // non-numeric or out-of-range text, which this click does not catch.
            reminder.cycleIndex = Integer.parseInt(daysInput.getText().toString());
        } else if (typeSpinner.getSelectedIndex() == 1)
        {
            // Index 1 with an empty day field aborts the save, leaving the dialog open for
            // correction.
            Toast.makeText(fragment.requireContext().getApplicationContext(), "天数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 获取备注
        String remark = remarkInput.getText().toString();
        if (ColorUtils.allNotEmpty(remark))
            reminder.note = remark;
        else
            reminder.note = "";

        // 设置类型
        ThemeColors.updateCountdown(reminder);
        // 加入数据：列表较长时插入到第 5 个位置
        if (fragment.items.size() > 4 && !reminder.top)
        {
            // With five or more items an unpinned reminder goes to index 4; with four or fewer, or
            // pinned, it is appended, so it ends up at the end.
            fragment.items.add(4, reminder);
        } else
        {
            fragment.items.add(reminder);
        }
        // 刷新列表
        fragment.adapter.notifyDataSetChanged();
        // 关闭对话框
        dialog.dismiss();
    }
}
