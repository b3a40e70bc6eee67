/*
 * Routes clicks from seven screens through one listener. Each constructor fixes an action code
 * from 0 to 6 for its target type, and onClick casts target back to that type and runs the
 * matching handler. Code 0 exports the ledger database to an .xls file on a background thread,
 * using the saved password if one exists. Code 1 builds the new-entry dialog, wiring its amount
 * field, spinners, tag colour buttons and bottom time picker to listeners that share one
 * AccountBean. The remaining codes close screens, open the home screen, delegate to history or
 * launch the theme screen.
 */
package app.account.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.ConfigFragment;
import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.example.simplecalculate.ui.activity.ConvertActivity;
import com.example.simplecalculate.ui.activity.GuidePrivacyActivity;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.SettingsActivity;
import com.example.simplecalculate.ui.activity.ThemeActivity;

import app.accounts.tags.AccountsClickListener;
import app.accounts.tags.AmountWatcher;
import app.accounts.tags.EditorDoneListener;
import app.accounts.tags.SaveTransactionListener;
import app.accounts.tags.SpinnerSelectionListener;
import app.accounts.tags.TagColorListener;
import app.ledger.AccountBean;
import app.ledger.AppFlags;
import app.ledger.PasswordRecord;
import app.calc2.ThemeGuideFragment;
import database.ExpressionSource;
import app.picker.PickerConfig;
import app.calc3.ColorUtils;
import app.calc3.DateUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.angmarch.views.NiceSpinner;

public final class MultiActionClickListener implements View.OnClickListener {
    // Selects which target type and handler onClick runs
    public final int action;
    /**
     * Holds the constructor's argument, and only the case matching action casts it; both fields
     * are final and set only by these constructors, so action and target always agree.
     */
    public final Object target;

    public MultiActionClickListener(ConfigFragment f) { this.action = 0; this.target = f; }
    public MultiActionClickListener(AccountsActivity a) { this.action = 1; this.target = a; }
    public MultiActionClickListener(ConvertActivity a) { this.action = 2; this.target = a; }
    public MultiActionClickListener(GuidePrivacyActivity a) { this.action = 3; this.target = a; }
    public MultiActionClickListener(HistoryActivity a) { this.action = 4; this.target = a; }
    public MultiActionClickListener(SettingsActivity a) { this.action = 5; this.target = a; }
    /**
     * Code 6 has no case of its own and is handled by the default branch.
     */
    public MultiActionClickListener(ThemeGuideFragment f) { this.action = 6; this.target = f; }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ConfigFragment f = (ConfigFragment) target;
                String path = f.requireContext().getDatabasePath("account_database.db").getPath();
                // Reads the stored password JSON from EncryptedPrefs, with an empty string when
                // none was saved.
                String json = EncryptedPrefs.getInstance(f.requireContext()).prefs.getString("password", "");
                if (ColorUtils.allNotEmpty(json)) {
                    // Replaces savedPassword only when JSON is present; otherwise the value the
                    // fragment already held is kept and used below.
                    f.savedPassword = (PasswordRecord) new Gson().fromJson(json, new PasswordLoadToken(f).getType());
                }
                Context ctx = f.requireContext();
                PasswordRecord cfg = f.savedPassword;
                // With no password record, the export gets an empty password string.
                String pwd = (cfg != null) ? cfg.pwd : "";
                String fileName = "ledger_" + DateUtils.nowStamp() + ".xls";
                ExportListener listener = new ExportListener(f);
                // Exports at most 10000 rows of dataAccount under aliased headers; money is stored
                // in hundredths and divided by 100.0, so a stored 1250 exports as 12.5.
                String sql = "SELECT uid as '\u5e8f\u53f7',String_time as '\u65e5\u671f\u65f6\u95f4', type_describe as '\u7c7b\u578b',CAST(money/100.0 AS real) AS '\u91d1\u989d',unit as '\u5355\u4f4d',remark AS '\u5907\u6ce8' FROM dataAccount LIMIT 10000";
                // Throws before any thread starts if the database path is empty.
                if (TextUtils.isEmpty(path)) throw new IllegalArgumentException("Database name must not be null.");
                // TextUtils.isEmpty(null) is true, so the export directory is the app-specific
                // external files directory.
                String exportDir = TextUtils.isEmpty(null) ? ctx.getExternalFilesDir(null).getPath() : null;
                // fileName is always built non-empty above, so it is used as is; the fallback
                // would name the file after the database, e.g. account_database.db.xls.
                String finalFileName = TextUtils.isEmpty(fileName) ? new File(path).getName() + ".xls" : fileName;
                excel.ExportJob params = new excel.ExportJob(null, null, pwd, finalFileName, path, exportDir, sql, "Sheet1", null);
                // The export runs on a new thread so the UI thread is not blocked; ExportListener
                // posts each result back to the UI thread as a toast.
                new Thread(new excel.ExportTask(params, listener)).start();
                break;
            }
            case 1: {
                AccountsActivity a = (AccountsActivity) target;
                // The entry time starts at the current moment and is shown on the date button
                // further down.
                a.lastSaveDate = new Date();
                AccountBean bean = new AccountBean();
                bean.accountName = "default";
                bean.typeTag = true;
                // The unit text is taken from the account_unit array at the view model's current
                // unit index.
                bean.unit = a.getResources().getTextArray(R.array.account_unit)[a.accountViewModel.getUnitIndex()].toString();
                View view = LayoutInflater.from(a).inflate(R.layout.dialog_new_account_data_layout, null, false);
                // Kept on the activity as spinnerDialog, where code holding the activity can still
                // reach it after this method returns.
                a.spinnerDialog = new AlertDialog.Builder(a).setView(view).create();
                EditText moneyEt = view.findViewById(R.id.dialog_new_account_money_et);
                NiceSpinner tagSp = view.findViewById(R.id.dialog_new_account_tag_sp);
                Button dateBtn = view.findViewById(R.id.dialog_new_account_date_btn);
                NiceSpinner type1Sp = view.findViewById(R.id.dialog_new_account_type_sp);
                NiceSpinner type2Sp = view.findViewById(R.id.dialog_new_account_type2_sp);
                EditText remarkEt = view.findViewById(R.id.dialog_new_account_enter_remark_tv);
                Button blueBtn = view.findViewById(R.id.dialog_new_account_color_blue_btn);
                Button yellowBtn = view.findViewById(R.id.dialog_new_account_color_yellow_btn);
                Button greenBtn = view.findViewById(R.id.dialog_new_account_color_green_btn);
                Button orangeBtn = view.findViewById(R.id.dialog_new_account_color_orange_btn);
                Button violetBtn = view.findViewById(R.id.dialog_new_account_color_violet_btn);
                Button redBtn = view.findViewById(R.id.dialog_new_account_color_red_btn);
                Button cyanBtn = view.findViewById(R.id.dialog_new_account_color_cyan_btn);
                Button grayBtn = view.findViewById(R.id.dialog_new_account_color_gary_btn);
                // btns, colors and rawColors are index-aligned: position i in each describes the
                // same tag colour, from blue at 0 to gray at 7.
                Button[] btns = {blueBtn, yellowBtn, greenBtn, orangeBtn, violetBtn, redBtn, cyanBtn, grayBtn};
                int[] colors = {a.getColor(R.color.tag_blue), a.getColor(R.color.tag_yellow), a.getColor(R.color.tag_green), a.getColor(R.color.tag_orange), a.getColor(R.color.tag_violet), a.getColor(R.color.tag_red), a.getColor(R.color.tag_cyan), a.getColor(R.color.tag_gray)};
                // RGB values stored on the entry, one per tag colour button
                int[] rawColors = {2719737, 15318784, 3325232, 15174656, 10902480, 15073280, 48340, 8092544};
                moneyEt.addTextChangedListener(new AmountWatcher(a, tagSp, type1Sp, type2Sp));
                int colorIdx = a.accountViewModel.getSettingsLiveData().getValue().colorIndex;
                // Clamps the saved colour index into 0..7 so it can index all three arrays; a
                // stored 8 or -1 both fall back to 0, the blue button.
                int idx = (colorIdx >= 8 || colorIdx < 0) ? 0 : colorIdx;
                btns[idx].setSelected(true);
                bean.colorIndex = idx;
                // Tag index 1 is chosen when the view model flag is on, and then the amount field
                // is prefilled with a minus sign.
                int tagIdx = a.accountViewModel.isFlagEnabled() ? 1 : 0;
                tagSp.setSelectedIndex(tagIdx);
                moneyEt.setText(tagSp.getSelectedIndex() == 1 ? "-" : "");
                // The same flag picks the category list: expense types when on, income types when
                // off.
                int typeIdx = a.accountViewModel.isFlagEnabled() ? R.array.expense_type : R.array.income_type;
                type1Sp.attachDataSource(Arrays.asList(a.getResources().getStringArray(typeIdx)));
                type1Sp.setSelectedIndex(a.accountViewModel.getCategoryIndex());
                // The second type spinner is shown only for tag 1 when the first category is not
                // index 4, and it is filled only for tag 1.
                type2Sp.setVisibility(tagSp.getSelectedIndex() == 1 && type1Sp.getSelectedIndex() != 4 ? View.VISIBLE : View.GONE);
                if (tagSp.getSelectedIndex() == 1) {
                    a.fillSpinner(type2Sp, a.accountViewModel.getCategoryIndex());
                }
                // The entry stores the raw colour, while the widgets below are tinted with the
                // resource colour at the same index.
                bean.color = rawColors[idx];
                int colorVal = colors[idx];
                dateBtn.setTextColor(colorVal);
                type1Sp.setTextColor(colorVal);
                type2Sp.setTextColor(colorVal);
                moneyEt.setTextColor(colorVal);
                ExpressionSource exprSrc = new ExpressionSource(a, dateBtn);
                PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
                options.context = a;
                options.timeSelectListener = exprSrc;
                options.timeSelectChangeListener = PickerConfig.INSTANCE;
                // Picker columns run year, month, day, hour, minute, second, so every column but
                // seconds is shown.
                options.type = new boolean[]{true, true, true, true, true, false};
                options.textContentCancel = a.getString(R.string.cancel);
                options.textContentConfirm = a.getString(R.string.enter);
                options.textColorConfirm = options.textColorCancel = a.tintColor;
                // The picker sits at the bottom of the screen across its full width.
                options.textGravity = Gravity.CENTER;
                options.isDialog = true;
                // Cancel uses a shared ConstantClickListener instance instead of a new object.
                options.cancelListener = ConstantClickListener.accountsInstance;
                options.itemsVisibleCount = 5;
                options.lineSpacingMultiplier = 4.5f;
                options.isAlphaGradient = true;
                a.datePicker = new TimePickerView(options);
                Dialog dlg = a.datePicker.getDialog();
                dlg.setCanceledOnTouchOutside(false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                // Zero side margins with MATCH_PARENT width stretch the picker container from edge
                // to edge, anchored at the bottom.
                a.datePicker.getDialogContainerLayout().setLayoutParams(lp);
                Window win = dlg.getWindow();
                // getWindow can return null, so the animation, bottom gravity and 0.3 dim are set
                // only when a window exists.
                if (win != null) {
                    win.setWindowAnimations(R.style.picker_view_slide_anim);
                    win.setGravity(Gravity.BOTTOM);
                    win.setDimAmount(0.3f);
                }
                // Uses a localized pattern when ColorUtils.isChinese(a) is true, otherwise
                // yyyy-MM-dd HH:mm, both with 24-hour time.
                dateBtn.setText(DateUtils.format(a.lastSaveDate, ColorUtils.isChinese(a) ? "yyyy\u5e74MM\u6708dd\u65e5 HH:mm" : "yyyy-MM-dd HH:mm"));
                dateBtn.setOnClickListener(new AccountsClickListener(a, 0));
                type1Sp.setOnSpinnerItemSelectedListener(new SpinnerSelectionListener(a, type2Sp, tagSp, type1Sp));
                // Both spinners use SpinnerSelectionListener, but the tag spinner's instance is
                // given moneyEt and type2Sp, where the category spinner's is given type2Sp and
                // tagSp.
                tagSp.setOnSpinnerItemSelectedListener(new SpinnerSelectionListener(a, moneyEt, type2Sp, type1Sp));
                // Each colour button gets its own TagColorListener sharing bean and all eight
                // buttons; the trailing index does not follow btns order, since blue through cyan
                // get 1 to 7 and gray gets 0.
                TagColorListener tagListener = new TagColorListener(a, bean, moneyEt, dateBtn, type1Sp, type2Sp, blueBtn, yellowBtn, greenBtn, orangeBtn, violetBtn, redBtn, cyanBtn, grayBtn, 1);
                blueBtn.setOnClickListener(tagListener);
                yellowBtn.setOnClickListener(new TagColorListener(a, bean, moneyEt, dateBtn, type1Sp, type2Sp, blueBtn, yellowBtn, greenBtn, orangeBtn, violetBtn, redBtn, cyanBtn, grayBtn, 2));
                greenBtn.setOnClickListener(new TagColorListener(a, bean, moneyEt, dateBtn, type1Sp, type2Sp, blueBtn, yellowBtn, greenBtn, orangeBtn, violetBtn, redBtn, cyanBtn, grayBtn, 3));
                orangeBtn.setOnClickListener(new TagColorListener(a, bean, moneyEt, dateBtn, type1Sp, type2Sp, blueBtn, yellowBtn, greenBtn, orangeBtn, violetBtn, redBtn, cyanBtn, grayBtn, 4));
                violetBtn.setOnClickListener(new TagColorListener(a, bean, moneyEt, dateBtn, type1Sp, type2Sp, blueBtn, yellowBtn, greenBtn, orangeBtn, violetBtn, redBtn, cyanBtn, grayBtn, 5));
                redBtn.setOnClickListener(new TagColorListener(a, bean, moneyEt, dateBtn, type1Sp, type2Sp, blueBtn, yellowBtn, greenBtn, orangeBtn, violetBtn, redBtn, cyanBtn, grayBtn, 6));
                cyanBtn.setOnClickListener(new TagColorListener(a, bean, moneyEt, dateBtn, type1Sp, type2Sp, blueBtn, yellowBtn, greenBtn, orangeBtn, violetBtn, redBtn, cyanBtn, grayBtn, 7));
                grayBtn.setOnClickListener(new TagColorListener(a, bean, moneyEt, dateBtn, type1Sp, type2Sp, blueBtn, yellowBtn, greenBtn, orangeBtn, violetBtn, redBtn, cyanBtn, grayBtn, 0));
                Button cancelBtn = view.findViewById(R.id.dialog_new_account_cancel_btn);
                Button enterBtn = view.findViewById(R.id.dialog_new_account_enter_btn);
                enterBtn.setTextColor(a.tintColor);
                ColorUtils.focusInput(a.spinnerDialog, moneyEt);
                remarkEt.setOnEditorActionListener(new EditorDoneListener(a));
                cancelBtn.setOnClickListener(new AccountsClickListener(a, 1));
                enterBtn.setOnClickListener(new SaveTransactionListener(a, bean, remarkEt, tagSp, type1Sp, type2Sp, moneyEt));
                // Outside touches leave the dialog open, while setCancelable(true) below still
                // lets the back key cancel it.
                a.spinnerDialog.setCanceledOnTouchOutside(false);
                a.spinnerDialog.show();
                Window w = a.spinnerDialog.getWindow();
                a.spinnerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Width is seven eighths of the screen, divided first: 1080 px gives 1080 / 8 =
                // 135, times 7 = 945 px.
                w.setLayout(a.getResources().getDisplayMetrics().widthPixels / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
                a.spinnerDialog.setCancelable(true);
                break;
            }
            case 2: {
                ConvertActivity a = (ConvertActivity) target;
                a.finish();
                break;
            }
            case 3: {
                GuidePrivacyActivity a = (GuidePrivacyActivity) target;
                // Leaves the guide pending, then sends the user to the home screen before finishing
                // this activity.
                AppFlags.guideEnable = true;
                Intent home = new Intent("android.intent.action.MAIN");
                home.addCategory("android.intent.category.HOME");
                // A MAIN intent with the HOME category opens the launcher's home screen.
                a.startActivity(home);
                a.finish();
                break;
            }
            case 4: {
                HistoryActivity a = (HistoryActivity) target;
                // Hands the click entirely to the activity's own onActionClick.
                a.onActionClick();
                break;
            }
            case 5: {
                SettingsActivity a = (SettingsActivity) target;
                Intent intent = new Intent(a, ThemeActivity.class);
                // Launched through themeLauncher, so the theme screen's result comes back to the
                // settings activity's registered callback.
                a.themeLauncher.launch(intent);
                break;
            }
            default: {
                ThemeGuideFragment f = (ThemeGuideFragment) target;
                // Finishes the whole host activity, not just this fragment.
                f.requireActivity().finish();
                break;
            }
        }
    }
}
