/*
 * Routes clicks from several screens and list adapters through one View.OnClickListener. Each
 * constructor pairs a screen or adapter (owner) with a dialog, view or view holder (holder) and
 * fixes a kind code. onClick then switches on that code, casts both objects back to their real
 * types and runs the matching action. Some branches confirm or close dialogs, others turn list-row
 * taps into callbacks, navigation or activity switches, and kind 9 validates, assembles, signs and
 * posts a feedback form. Because owner and holder are stored as Object, only the kind set by the
 * constructor keeps the casts in onClick correct.
 */
package app.account.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.example.calculate.R;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.account.DetailFragment;
import com.example.simplecalculate.ui.account.PassWordFragment;
import com.example.simplecalculate.ui.activity.AboutActivity;
import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.example.simplecalculate.ui.activity.HistoryActivity;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.fragment.DateCountdownFragment;
import com.example.simplecalculate.ui.fragment.DateFragment;

import app.accounts.tags.FeedbackCallback;
import app.accounts.tags.FeedbackListToken;
import app.accounts.tags.WheelSelectListener;
import app.calc2.HistoryAdapter;
import app.calc2.StatAdapter;
import app.calc2.StatItem;
import app.income.DayAdapter;
import app.income.DetailAdapter;
import app.income.IncomeStatistic;
import app.income.MonthSummary;
import app.income.StatisticAdapter;
import app.ledger.AppFlags;
import app.ledger.FeedbackRecord;
import app.ledger.MoneySummary;
import app.ledger.Reminder;
import database.ResultWrapper;
import app.network.FeedbackApi;
import app.network.FeedbackClient;
import app.report.SummaryAdapter;
import countdown.CountdownViewModel;
import countdown.DateAdapter;
import app.calc2.ThemeGuideFragment;
import app.calc3.ColorUtils;
import app.calc3.DateUtils;
import app.text.MessageFormatter;

import com.google.gson.Gson;
import io.reactivex.rxjava3.schedulers.Schedulers;
import logging.Logger;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import security.SignUtils;
import state.StateSaver;
import validation.ValidationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Click listener shared by several screens; {@code kind} selects which handler runs.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is set once by the constructor matching the owner type.
     * Codes 0 to 2 and 5 to 16 are used, and 16 is handled by the default branch.
     */
    public final int kind;
    /**
     * Screen or adapter whose state the branch reads or changes; onClick casts it to the type
     * implied by kind.
     */
    public final Object owner;
    /**
     * Second object the branch needs: a dialog to dismiss, an input view or button, or the row's
     * view holder that supplies the adapter position.
     */
    public final Object holder;

    /**
     * Constructors differ only in parameter types and the code they store. A new pairing needs an
     * unused code and a matching case, or its click reaches the default branch and fails the
     * HistoryAdapter cast.
     */
    public ClickHandler(DetailFragment owner, AlertDialog holder) {
        this.kind = 0;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(PassWordFragment owner, AlertDialog holder) {
        this.kind = 1;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(AboutActivity owner, AlertDialog holder) {
        this.kind = 8;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(FeedbackActivity owner, EditText holder) {
        this.kind = 9;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(MainActivity owner, CheckBox holder) {
        this.kind = 10;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(DateCountdownFragment owner, AlertDialog holder) {
        this.kind = 12;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(DateFragment owner, AlertDialog holder) {
        this.kind = 13;
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Adapter constructors keep the row's view holder so onClick reads the position at click time
     * rather than at binding time.
     */
    public ClickHandler(SummaryAdapter owner, SummaryAdapter.SummaryViewHolder holder) {
        this.kind = 2;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(DayAdapter owner, DayAdapter.DayViewHolder holder) {
        this.kind = 5;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(DetailAdapter owner, DetailAdapter.DetailViewHolder holder) {
        this.kind = 6;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(StatisticAdapter owner, StatisticAdapter.MonthViewHolder holder) {
        this.kind = 7;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(DateAdapter owner, DateAdapter.DateViewHolder holder) {
        this.kind = 11;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(ThemeGuideFragment owner, Button holder) {
        this.kind = 14;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(StatAdapter owner, StatAdapter.ItemHolder holder) {
        this.kind = 15;
        this.owner = owner;
        this.holder = holder;
    }

    public ClickHandler(HistoryAdapter owner, HistoryAdapter.HistoryViewHolder holder) {
        this.kind = 16;
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Each branch ends with its own return.
     */
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DetailFragment fragment = (DetailFragment) this.owner;
                AlertDialog dialog = (AlertDialog) this.holder;
                // Without a loaded account nothing is deleted, but the dialog still closes and the
                // screen still goes back.
                if (fragment.account != null) {
                    AccountViewModel viewModel = fragment.accountViewModel;
                    // The delete runs on an RxJava io thread and reports to DeleteAccountCallback;
                    // the dismiss and navigation below run at once without waiting for it.
                    viewModel.repository.dao
                            .deleteEntry(fragment.account)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new DeleteAccountCallback(viewModel, fragment.account));
                }
                dialog.dismiss();
                fragment.navigateBack(fragment.requireView());
                return;
            }
            case 1: {
                PassWordFragment fragment = (PassWordFragment) this.owner;
                AlertDialog dialog = (AlertDialog) this.holder;
                Objects.requireNonNull(fragment);
                // The dialog closes first, then the host activity finishes, so the user leaves
                // this screen instead of returning to it.
                dialog.dismiss();
                fragment.requireActivity().finish();
                return;
            }
            case 2: {
                SummaryAdapter adapter = (SummaryAdapter) this.owner;
                SummaryAdapter.SummaryViewHolder holder = (SummaryAdapter.SummaryViewHolder) this.holder;
                Objects.requireNonNull(adapter);
                // The position must index items; RecyclerView returns -1 for a holder that is not
                // currently bound.
                int position = holder.getAdapterPosition();
                List items = adapter.items;
                // A null or empty list skips the callback. Otherwise the row's date string goes to
                // the adapter listener, which must be a SpinnerSelectListener for the cast to
                // hold.
                if (items != null && items.size() > 0) {
                    MoneySummary summary = adapter.items.get(position);
                    SummaryAdapter.SummaryListener listener = adapter.listener;
                    String date = summary.date;
                    ((SpinnerSelectListener) listener).onSelect(view, date);
                }
                return;
            }
            case 5: {
                DayAdapter adapter = (DayAdapter) this.owner;
                DayAdapter.DayViewHolder holder = (DayAdapter.DayViewHolder) this.holder;
                Objects.requireNonNull(adapter);
                // Same pattern as the summary rows: the date at the clicked position goes to a
                // listener that must be a SpinnerSelectListener.
                int position = holder.getAdapterPosition();
                List<MoneySummary> days = adapter.days;
                if (days != null && days.size() > 0) {
                    String date = adapter.days.get(position).date;
                    ((SpinnerSelectListener) adapter.listener).onSelect(view, date);
                }
                return;
            }
            case 6: {
                DetailAdapter adapter = (DetailAdapter) this.owner;
                DetailAdapter.DetailViewHolder holder = (DetailAdapter.DetailViewHolder) this.holder;
                Objects.requireNonNull(adapter);
                int position = holder.getAdapterPosition();
                // Only the view and position are forwarded; the listener looks the row up itself.
                adapter.listener.onItemClick(view, position);
                return;
            }
            case 7: {
                StatisticAdapter adapter = (StatisticAdapter) this.owner;
                StatisticAdapter.MonthViewHolder holder = (StatisticAdapter.MonthViewHolder) this.holder;
                Objects.requireNonNull(adapter);
                // Decides from the current visibility, swaps the arrow, then flips the day list.
                boolean expanded = holder.dayList.getVisibility() == View.VISIBLE;

                ImageView arrowImage = holder.arrowImage;
                Context context = holder.itemView.getContext();
                // The arrow follows the state before the flip: an open list gets the right arrow
                // as it closes, a closed one gets the down arrow as it opens.
                int arrowRes = expanded ? R.drawable.ic_arrow_right_ico : R.drawable.ic_arrow_down_ico;
                arrowImage.setImageDrawable(context.getDrawable(arrowRes));

                holder.dayList.setVisibility(expanded ? View.GONE : View.VISIBLE);



                int position = holder.getAdapterPosition();
                StatisticAdapter.ItemListener itemListener = adapter.rowListener;
                IncomeStatistic statistic = adapter.data;
                String monthTitle = "";
                if (statistic != null) {
                    List<MonthSummary> months = statistic.months;
                    if (months != null) {
                        // Month rows are offset by one, so adapter position 1 reads months[0] and
                        // position 3 reads months[2]. The title stays empty when there is no
                        // statistic or month list.
                        monthTitle = months.get(position - 1).title;
                    }
                }
                // Read after the flip, so this is the new state: true when this click opened the
                // day list.
                boolean nowExpanded = holder.dayList.getVisibility() == View.VISIBLE;
                ((ResultWrapper) itemListener).onCheckedChanged(view, monthTitle, position, nowExpanded);
                return;
            }
            case 8: {
                AboutActivity activity = (AboutActivity) this.owner;
                AlertDialog dialog = (AlertDialog) this.holder;
                // Opens the store page for this app's own package. The store argument is set only
                // when the device check passes and is empty otherwise.
                ColorUtils.openMarket(
                        activity,
                        activity.getPackageName(),
                        ColorUtils.isHuaweiDevice()
                                ? "com.huawei.appmarket"
                                : "");
                dialog.dismiss();
                return;
            }
            case 9: {
                FeedbackActivity activity = (FeedbackActivity) this.owner;
                EditText editText = (EditText) this.holder;
                // The keyboard is hidden first, so it closes even when validation below stops the
                // submit.
                ColorUtils.hideKeyboard(activity, view);
                FeedbackRecord feedbackRecord = activity.feedbackInfo;

                Date date = new Date();
                // UTC time as year-month-day, a literal T, then hours to milliseconds, with no
                // zone suffix. It is stored before validation, so a rejected attempt still updates
                // dateTime.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                feedbackRecord.dateTime = sdf.format(date);
                String contact = activity.contactTv.getText().toString();

                boolean validContact;
                // An empty contact stops here with a toast.
                if (!ColorUtils.allNotEmpty(contact)) {
                    Toast.makeText(activity.getApplicationContext(), "联系方式不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On devices where the check is true, a contact passes as an 11-digit mobile
                // number or as an email; elsewhere only an email is accepted.
                if (ColorUtils.isHuaweiDevice()) {
                    // Fewer than 11 characters cannot match the phone pattern, so the regex is
                    // skipped and the email test decides.
                    if (contact == null || contact.length() < 11) {
                        validContact = false;
                    } else {
                        // A three-character prefix such as 138 followed by exactly eight digits,
                        // 11 digits in all.
                        String phonePattern = "^((13[0-9])|(14[0|5679])|(15[0-3])|(15[5-9])|(16[6|7])|(17[2|35678])|(18[0-9])|(19[1|89]))\\d{8}$";
                        validContact = contact.matches(phonePattern);
                    }
                    if (!validContact) {
                        String emailPattern = "^\\w+((-\\w+)|(\\.\\w+))*@\\w+(\\.\\w{2,3}){1,3}$";
                        if (!Pattern.compile(emailPattern).matcher(contact).matches()) {
                            Toast.makeText(activity.getApplicationContext(), "联系方式格式错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    String emailPattern = "^\\w+((-\\w+)|(\\.\\w+))*@\\w+(\\.\\w{2,3}){1,3}$";
                    validContact = Pattern.compile(emailPattern).matcher(contact).matches();
                    if (!validContact) {
                        Toast.makeText(activity.getApplicationContext(), "Email address is incorrect", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Only a contact that passed validation is stored, both on the record and in
                // msgCountMapsRecord.
                activity.feedbackInfo.contact = contact;
                activity.msgCountMapsRecord.put("contact", contact);
                String messageText = editText.getText().toString();
                // An empty message skips everything below and reaches the empty-content toast at
                // the end of this branch.
                if (ColorUtils.allNotEmpty(messageText)) {
                    StringBuilder sb = new StringBuilder();
                    FeedbackRecord info = activity.feedbackInfo;
                    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                    EncryptedPrefs prefUtils = EncryptedPrefs.getInstance(activity);
                    String countdownJson = prefUtils.prefs.getString("countdown_list", "");
                    // Install time defaults to now. It is replaced by the timeText of the first
                    // saved countdown reminder when the stored JSON list has at least one entry.
                    String timeStr = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    if (ColorUtils.allNotEmpty(countdownJson)) {
                        List reminders = (List) new Gson().fromJson(countdownJson, new FeedbackListToken(activity).getType());
                        if (reminders.size() >= 1) {
                            timeStr = ((Reminder) reminders.get(0)).timeText;
                        }
                    }
                    // The header gives screen size as height*width, the device model and that
                    // time, then a blank line. The filtered message is appended after it.
                    String header = MessageFormatter.format(
                            "屏幕分辨率信息：{}\n版本信息：{}\n安装时间：{}\n\n",
                            displayMetrics.heightPixels + "*" + displayMetrics.widthPixels,
                            ColorUtils.deviceModel(),
                            timeStr);
                    sb.append(header);
                    sb.append(FeedbackActivity.filterSensitiveWords(messageText));
                    info.message = sb.toString();
                    // If filtering changed the text, the submit counter grows by 5 before the
                    // limit check below.
                    if (!messageText.equals(FeedbackActivity.filterSensitiveWords(messageText))) {
                        activity.count += 5;
                    }
                    int logLimit = 20;
                    // The log is sent only when there are saved calculations and the log box is
                    // checked; otherwise it is an empty string.
                    if (activity.calculateRecords.size() <= 0 || !activity.logCheckBox.isChecked()) {
                        activity.feedbackInfo.log = "";
                    } else {
                        Gson gsonBuilder = new Gson();
                        List<DataBaseCalculate> records = activity.calculateRecords;
                        String logJson;
                        // Only the last 20 are kept: with 35 records, subList(15, 35) keeps
                        // indices 15 to 34.
                        if (records.size() > logLimit) {
                            records = records.subList(records.size() - logLimit, records.size());
                        }
                        logJson = gsonBuilder.toJson(records);
                        FeedbackRecord fb = activity.feedbackInfo;
                        if (logJson == null) {
                            logJson = "";
                        }
                        fb.log = logJson;
                    }
                    int submitCount = activity.count;
                    // From a count of 0, one filtered message raises it to 5 and still sends. A
                    // second raises it to 10, which is over 5, so the device vibrates and the
                    // submit is refused.
                    if (submitCount > 5) {
                        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(100);
                        }
                        Toast.makeText(activity.getApplicationContext(), "提交次数过多", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The progress bar appears only once every check has passed; the result goes
                    // to the FeedbackCallback set on the client.
                    activity.progressBar.setVisibility(View.VISIBLE);
                    FeedbackRecord record = activity.feedbackInfo;
                    // Domain and signing key are read from the app.properties asset.
                    String domain = ColorUtils.readAssetProperty(activity, "app.properties", "parameter7");
                    FeedbackClient client = new FeedbackClient(domain);
                    client.callback = new FeedbackCallback(activity);
                    String jsonStr = new Gson().toJson(record);
                    Logger.root.log("打印Post请求参数：%s", jsonStr);
                    String apiKey = ColorUtils.readAssetProperty(activity, "app.properties", "parameter6");
                    String baseUrl = client.baseUrl;
                    Objects.requireNonNull(baseUrl, "baseUrl == null");
                    // The base URL must end in a slash. host/api/ has path segments api and an
                    // empty last one and passes; host/api ends in api and throws, and this branch
                    // does not catch it.
                    HttpUrl httpUrl = HttpUrl.get(baseUrl);
                    List<String> pathSegments = httpUrl.pathSegments();
                    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                        throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
                    }
                    Gson gson = new Gson();
                    // Uses the client's own OkHttpClient when set, else a default one.
                    OkHttpClient okHttpClient = client.httpClient != null
                            ? client.httpClient
                            : new OkHttpClient.Builder().build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(okHttpClient)
                            .baseUrl(httpUrl)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .build();
                    // The API must be an interface. The queue walks it and every interface it
                    // extends breadth first, and any type parameters on them throw.
                    if (!FeedbackApi.class.isInterface()) {
                        throw new IllegalArgumentException("API declarations must be interfaces.");
                    }
                    ArrayDeque queue = new ArrayDeque(1);
                    queue.add(FeedbackApi.class);
                    while (!queue.isEmpty()) {
                        Class clazz = (Class) queue.removeFirst();
                        if (clazz.getTypeParameters().length != 0) {
                            StringBuilder errSb = new StringBuilder();
                            errSb.append("Type parameters are unsupported on ");
                            errSb.append(clazz.getName());
                            if (clazz != FeedbackApi.class) {
                                errSb.append(" which is an interface of ");
                                errSb.append(FeedbackApi.class.getName());
                            }
                            throw new IllegalArgumentException(errSb.toString());
                        }
                        Collections.addAll(queue, clazz.getInterfaces());
                    }
                    FeedbackApi feedbackApi = retrofit.create(FeedbackApi.class);
                    // TreeMap keeps keys in alphabetical order, so the signature source and the
                    // form fields come out in a fixed order whatever the insertion order.
                    TreeMap treeMap = new TreeMap();
                    treeMap.put("key", record.key);
                    treeMap.put("deviceId", record.deviceId);
                    treeMap.put("dateTime", record.dateTime);
                    treeMap.put("mobileModel", record.mobileModel);
                    treeMap.put("sdkVersion", String.valueOf(record.sdkVersion));
                    treeMap.put("type", String.valueOf(record.type));
                    treeMap.put("message", record.message);
                    treeMap.put("log", record.log);
                    treeMap.put("contact", record.contact);
                    treeMap.put("tag", String.valueOf(record.tag));

                    String signature;
                    try {
                        // The sign covers these ten fields only; sign and photo are added after
                        // it. If signing throws, an empty sign is sent instead of stopping the
                        // submit.
                        String signatureBase = SignUtils.buildSignSource("POST", treeMap);
                        signature = SignUtils.sign("POST", signatureBase, apiKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                        signature = "";
                    }

                    treeMap.put("sign", signature);
                    treeMap.put("photo", "");
                    FormBody.Builder headerBuilder = new FormBody.Builder();
                    // Every entry, including sign and the empty photo, becomes a form field in key
                    // order; each value must be a String for the cast.
                    for (Map.Entry entry : (Iterable<Map.Entry>) treeMap.entrySet()) {
                        headerBuilder.add((String) entry.getKey(), (String) entry.getValue());
                    }

                    String headersString = headerBuilder.toString();
                    Object[] emptyArgs = new Object[0];
                    Logger.root.log(headersString, emptyArgs);

                    FormBody headers = headerBuilder.build();
                    // The call is queued asynchronously, so this method returns before any
                    // response arrives.
                    feedbackApi.submit(headers).enqueue(client.callback);
                    return;
                }
                Toast.makeText(activity.getApplicationContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            case 10: {
                MainActivity activity = (MainActivity) this.owner;
                CheckBox checkBox = (CheckBox) this.holder;

                TextView input = activity.resultTextView;
                String bookName = input.getText().toString();
                // The text must be non-empty and numeric. The same text is passed as both
                // arguments to calculateProcess and then to acuSpeaker.
                if (ColorUtils.allNotEmpty(bookName) && ValidationUtils.isNumber(bookName)) {
                    Object[] args = new Object[]{bookName};
                    Logger.root.log("历史弹窗插入字符:%s", args);

                    activity.calculateProcess(bookName, bookName);
                    activity.acuSpeaker(bookName);

                    // The checkbox state goes to the shared AppFlags field, and the dialog closes
                    // only after a valid insert. An invalid one leaves the dialog open with a
                    // toast.
                    AppFlags.statChecked = checkBox.isChecked();
                    activity.dialog.dismiss();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "插入错误", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 11: {
                DateAdapter adapter = (DateAdapter) this.owner;
                DateAdapter.DateViewHolder holder = (DateAdapter.DateViewHolder) this.holder;
                Objects.requireNonNull(adapter);
                int position = holder.getAdapterPosition();
                // The adapter listener must be a DateFragment.DateListener; its fragment's class
                // name goes into the navigation arguments.
                DateFragment fragment = ((DateFragment.DateListener) adapter.listener).fragment;
                Objects.requireNonNull(fragment);
                NavController controller = Navigation.findNavController(view);
                NavDestination dest = controller.getCurrentDestination();
                Bundle args = new Bundle();
                args.putString("name", DateUtils.getClassName(fragment));
                // The index is one-based, so the first row passes 1.
                args.putInt("index", position + 1);
                // From dateFragment the declared action is used. From any other destination, or
                // none, the code navigates straight to the countdown destination id.
                int actionId = dest != null && dest.getId() == R.id.dateFragment
                        ? R.id.action_dateFragment_to_dateCountdownFragment
                        : R.id.dateCountdownFragment;
                controller.navigate(actionId, args, null);
                return;
            }
            case 12: {
                DateCountdownFragment fragment = (DateCountdownFragment) this.owner;
                AlertDialog dialog = (AlertDialog) this.holder;
                CountdownViewModel viewModel = fragment.countdownViewModel;
                int index = fragment.index;
                // index must lie in 0..size-1 of the current reminders list. Otherwise nothing
                // changes, but the dialog still closes and the screen still goes back.
                boolean inRange = viewModel.getReminders().getValue() != null && index >= 0;
                if (inRange) {
                    List items = (List) viewModel.getReminders().getValue();
                    int size = (items != null) ? items.size() : 0;
                    if (index < size) {
                        Reminder reminder = (Reminder) ((List) viewModel.getReminders().getValue()).get(index);
                        // Reminders with typeTag 0 stay in the list and are flagged; any other
                        // type is removed. Both change the list held by the LiveData in place, and
                        // this code posts no new value.
                        if (reminder.typeTag == 0) {
                            // 将要删除的提醒标记为已删除
                            ((Reminder) ((List) viewModel.getReminders().getValue()).get(index)).deleted = true;
                        } else {
                            ((List) viewModel.getReminders().getValue()).remove(index);
                        }
                    }
                }
                dialog.dismiss();
                fragment.navigateBack(fragment.requireView());
                return;
            }
            case 13: {
                DateFragment fragment = (DateFragment) this.owner;
                AlertDialog dialog = (AlertDialog) this.holder;
                // Hides the keyboard using the fragment's context before closing the dialog.
                ColorUtils.hideKeyboard(fragment.requireContext(), view);
                dialog.dismiss();
                return;
            }
            case 14: {
                ThemeGuideFragment fragment = (ThemeGuideFragment) this.owner;
                Button button = (Button) this.holder;
                // The icon follows the state before toggling: with sound on it switches to the
                // muted icon. Then the flag flips and the new value is logged.
                int drawable = fragment.soundEnabled ? R.drawable.ic_voice_icon_no : R.drawable.ic_voice_icon;
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
                fragment.soundEnabled = !fragment.soundEnabled;
                Object[] args = new Object[]{fragment.soundEnabled};
                Logger.root.log("点击事件声音状态：%s", args);
                return;
            }
            case 15: {
                StatAdapter adapter = (StatAdapter) this.owner;
                StatAdapter.ItemHolder holder = (StatAdapter.ItemHolder) this.holder;
                Objects.requireNonNull(adapter);
                int position = holder.getAdapterPosition();
                // Both the checkbox and the item's checked flag take the inverse of the box's
                // state before the click, keeping the two in step.
                boolean checked = holder.checkBox.isChecked();
                holder.checkBox.setChecked(!checked);
                adapter.items.get(position).checked = !checked;
                StatAdapter.OnItemClickListener callback = adapter.onItemClickListener;
                List<StatItem> items = adapter.items;
                // The adapter callback must be a WheelSelectListener; its MainActivity receives
                // the recomputed values and refreshes the result.
                WheelSelectListener listener = (WheelSelectListener) callback;
                MainActivity activity = listener.activity;
                Objects.requireNonNull(activity);
                try {
                    // A failure building the selection leaves statValues null; the stats
                    // refresh still runs.
                    activity.statValues = StatItem.precompute(items);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.statValues = null;
                }
                activity.showStatResult();
                return;
            }
            // Reached for kind 16. Every other code a constructor can set has its own case.
            default: {
                HistoryAdapter adapter = (HistoryAdapter) this.owner;
                HistoryAdapter.HistoryViewHolder holder = (HistoryAdapter.HistoryViewHolder) this.holder;
                Objects.requireNonNull(adapter);
                int position = holder.getAdapterPosition();
                HistoryActivity.HistoryListener listener = (HistoryActivity.HistoryListener) adapter.listener;
                Objects.requireNonNull(listener);
                // Sets the restore flag and saves the index before starting MainActivity with the
                // same index as History_index. Rows map in reverse: with historyCount 10, position
                // 0 gives 10 and position 9 gives 1.
                AppFlags.restoreHistory = true;
                HistoryActivity activity = listener.activity;
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("History_index", listener.activity.historyCount - position);
                int index = activity.historyCount - position;
                StateSaver.Holder.instance.save(activity, index, 1);
                listener.activity.startActivity(intent);
                // The history activity finishes right after starting MainActivity, so back does
                // not return to it.
                listener.activity.finish();
                Object[] args = new Object[]{listener.activity.historyCount - position};
                Logger.root.log("HistoryPositionR:%s", args);
                return;
            }
        }
    }
}
