package app.income;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import app.account.helpers.ClickHandler;

import app.calc.ExpressionEditor;

import app.theme.LayoutUtil;

import app.calc3.ColorUtils;

import app.calc3.ThemeColors;

/**
 * Drives a two-level income list: adapter position 0 is a header that sums five income categories,
 * and each later position is a month row holding its own nested RecyclerView of days. Month rows
 * map to data.months shifted by one, so adapter position p shows months.get(p - 1). Whether a
 * month's days are visible is read from the expanded array, indexed by the number after the hyphen
 * in the month title. Every nested DayAdapter receives dayListener. Month rows get a ClickHandler
 * built from this adapter and the holder.
 */
public class StatisticAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * 当前颜色
     */
    public int headColor;

//    模拟展开月份列表
    public Boolean[] expanded;

    /**
     * 收入统计
     */
    public IncomeStatistic data;

    /**
     * 收入统计列表监听
     */
    public ItemListener rowListener;

    /**
     * 点击事件监听
     */
    public DayAdapter.DayListener dayListener;

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every other position, which covers all of
        // data.months, uses type 1.
        if(position == 0) {
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0){
//            头部子项被创建
           View headView = LayoutUtil.inflate(parent,R.layout.item_income_statistic_head_layout,parent,false);
           HeadViewHolder headViewHolder = new HeadViewHolder(headView);
           return headViewHolder;
        }else {
//            月份项被创建
            View monthView = LayoutUtil.inflate(parent,R.layout.item_income_statistic_list_months_layout,parent,false);
            // The click listener goes on monthsView rather than on the whole item view, which also
            // holds the nested day list.
            MonthViewHolder monthViewHolder = new MonthViewHolder(monthView);
            //拓宽点击事件
            monthViewHolder.monthsView.setOnClickListener(
                    new ClickHandler(StatisticAdapter.this,monthViewHolder)
            );
            return monthViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
//      这边绑定布局、位置信息
        if (holder instanceof HeadViewHolder){
            HeadViewHolder head = (HeadViewHolder) holder;

//        头部背景绑定
            if (headColor != 0) {
                // A nonzero headColor replaces the header background with a bottom-to-top gradient
                // from headColor to the first entry of ColorUtils.shades(headColor). A value of 0
                // leaves the layout's own background in place.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,new int[]{headColor, ColorUtils.shades(headColor)[0]});
                head.headView.setBackground(gradientDrawable);
            }

//        头部中设置深浅模式色调
            if (!ColorUtils.isNightMode(head.itemView.getContext())){
                // When ColorUtils.isNightMode returns false, the compound drawables of all five
                // category labels are cleared; otherwise they stay as the layout defines them.
                head.headWork.setCompoundDrawables(null,null,null,null);
                head.headAvocation.setCompoundDrawables(null,null,null,null);
                head.headSubsidy.setCompoundDrawables(null,null,null,null);
                head.headManagement.setCompoundDrawables(null,null,null,null);
                head.headOther.setCompoundDrawables(null,null,null,null);
            }

//            头部数据绑定
            if (data != null){
                // Each category is shown only for a positive amount: if workMoney is 0 or below,
                // the label, the amount and divider1 all become GONE, though the amount text is
                // still set. When data is null this whole block is skipped and the header keeps
                // its earlier texts and visibility.
                boolean workShow = data.workMoney > 0;
                // false is the flag DetailAdapter passes as expense, so these totals are formatted
                // as non-expense amounts.
                head.headWorkMoney.setText(ExpressionEditor.formatSignedAmount(head.itemView.getContext(), data.workMoney, false));

                head.headWork.setVisibility(workShow ? View.VISIBLE : View.GONE);
                head.headWorkMoney.setVisibility(workShow ? View.VISIBLE : View.GONE);
                head.divider1.setVisibility(workShow ? View.VISIBLE : View.GONE);

                // avocationMoney follows the same positive-only rule with divider2, as do
                // subsidyMoney, managementMoney and otherMoney below with divider3 to divider5.
                boolean avocationShow = data.avocationMoney > 0;
                head.headAvocationMoney.setText(ExpressionEditor.formatSignedAmount(head.itemView.getContext(), data.avocationMoney, false));

                head.headAvocation.setVisibility(avocationShow ? View.VISIBLE : View.GONE);
                head.headAvocationMoney.setVisibility(avocationShow ? View.VISIBLE : View.GONE);
                head.divider2.setVisibility(avocationShow ? View.VISIBLE : View.GONE);

                boolean subsidyShow = data.subsidyMoney > 0;
                head.headSubsidyMoney.setText(ExpressionEditor.formatSignedAmount(head.itemView.getContext(), data.subsidyMoney, false));

                head.headSubsidy.setVisibility(subsidyShow ? View.VISIBLE : View.GONE);
                head.headSubsidyMoney.setVisibility(subsidyShow ? View.VISIBLE : View.GONE);
                head.divider3.setVisibility(subsidyShow ? View.VISIBLE : View.GONE);

                boolean managementShow = data.managementMoney > 0;
                head.headManageMoney.setText(ExpressionEditor.formatSignedAmount(head.itemView.getContext(), data.managementMoney, false));

                head.headManagement.setVisibility(managementShow ? View.VISIBLE : View.GONE);
                head.headManageMoney.setVisibility(managementShow ? View.VISIBLE : View.GONE);
                head.divider4.setVisibility(managementShow ? View.VISIBLE : View.GONE);

                boolean otherShow = data.otherMoney > 0;
                head.headOtherMoney.setText(ExpressionEditor.formatSignedAmount(head.itemView.getContext(), data.otherMoney, false));

                head.headOther.setVisibility(otherShow ? View.VISIBLE : View.GONE);
                head.headOtherMoney.setVisibility(otherShow ? View.VISIBLE : View.GONE);
                head.divider5.setVisibility(otherShow ? View.VISIBLE : View.GONE);
            }
        }else {
            // Month holders exist only when data and data.months are non-null, because
            // getItemCount returns 1 otherwise; so data.months is read here without a check.
            MonthViewHolder month = (MonthViewHolder) holder;

//            获取列表数据
            MonthSummary match = data.months.get(position - 1);
            String title = match.title;
//            绑定列表常规数据
            month.titleText.setText(ThemeColors.formatMonth(holder.itemView.getContext(),title));
            String moneyText = ExpressionEditor.formatSignedAmount(holder.itemView.getContext(),match.money,false);
            month.moneyText.setText(moneyText);
//            子项列表是否展开
            if (title.indexOf("-") > 0) {
                // The text after the first hyphen must parse as an integer, and expanded needs
                // that many non-null entries: for a title whose suffix is 7, expanded[6] is read.
                // A title with no hyphen, or one that starts with it, skips this block and leaves
                // the arrow and day list as the holder last had them.
                int pos = Integer.parseInt(title.substring(title.indexOf("-") + 1));
                // An expanded month shows the down arrow, and a collapsed one shows the right
                // arrow.
                month.arrowImage.setImageDrawable(expanded[pos - 1] ? month.monthsView.getContext().getDrawable(R.drawable.ic_arrow_down_ico) : month.monthsView.getContext().getDrawable(R.drawable.ic_arrow_right_ico));

                // Collapsing uses GONE, so a closed month takes no room for its days.
                month.dayList.setVisibility(expanded[pos - 1] ? View.VISIBLE : View.GONE);
            }
//            子项列表点击事件监听
            LinearLayoutManager llm = new LinearLayoutManager(holder.itemView.getContext());
            // A new vertical LinearLayoutManager and DayAdapter are built on every bind, so a
            // reused row never shows the previous month's days.
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            month.dayList.setLayoutManager(llm);
            DayAdapter dayAdapter = new DayAdapter(match.days);
            month.dayList.setAdapter(dayAdapter);
            // All months share the one DayListener held by this adapter.
            dayAdapter.listener = dayListener;
        }

    }

    @Override
    public int getItemCount() {
        // One row is always counted for the header: with null data or null months only the header
        // shows, and 12 months give 13 rows.
        return data != null && data.months != null ? data.months.size() + 1 : 1;
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder{
        /**
         * headView is looked up by id inside the item and takes the gradient background; the item
         * view itself does not.
         */
        public View headView;

        /**
         * 头部收入和显示
         */
        public TextView headWork;//工资收入
        public TextView headWorkMoney;//工资
        public TextView headAvocation;//兼职收入
        public TextView headAvocationMoney;//兼职金额
        public TextView headSubsidy;//补贴收入
        public TextView headSubsidyMoney;//补贴金额
        public TextView headManagement;//理财收入
        public TextView headManageMoney;//理财金额
        public TextView headOther;//其他收入
        public TextView headOtherMoney;//其他金额


        /**
         * 分隔线
         */
        public View divider1;
        /**
         * divider1 to divider5 pair with the five categories in order and are hidden together with
         * them.
         */
        public View divider2;
        public View divider3;
        public View divider4;
        public View divider5;

        public HeadViewHolder(View view) {
            super(view);
            this.headWorkMoney = view.findViewById(R.id.iis_head_work_money_tv);
            this.headWork = view.findViewById(R.id.iis_head_work_tv);
            this.headAvocation = view.findViewById(R.id.iis_head_avocation_tv);
            this.headAvocationMoney = view.findViewById(R.id.iis_head_avocation_money_tv);
            this.headSubsidy = view.findViewById(R.id.iis_head_subsidy_tv);
            this.headSubsidyMoney = view.findViewById(R.id.iis_head_subsidy_money_tv);
            this.headManagement = view.findViewById(R.id.iis_head_money_management_tv);
            this.headManageMoney = view.findViewById(R.id.iis_head_money_manage_tv);
            this.headOther = view.findViewById(R.id.iis_head_other_tv);
            this.headOtherMoney = view.findViewById(R.id.iis_head_other_money_tv);
            this.divider1 = view.findViewById(R.id.iis_view1);
            this.divider2 = view.findViewById(R.id.iis_view2);
            this.divider3 = view.findViewById(R.id.iis_view3);
            this.divider4 = view.findViewById(R.id.iis_view4);
            this.divider5 = view.findViewById(R.id.iis_view5);
            this.headView = view.findViewById(R.id.iis_head_view);
        }
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder{
        public View monthsView;

        public TextView titleText;

        public TextView moneyText;

//        右箭头
        public ImageView arrowImage;

//        子项列表数据
        public RecyclerView dayList;

        /**
         * The layout manager and adapter of dayList are set on each bind, not here.
         */
        public MonthViewHolder(View view){
            super(view);
            this.monthsView = view.findViewById(R.id.iis_list_months_view);
            this.arrowImage = view.findViewById(R.id.iis_list_month_arrow_img);
            this.titleText = view.findViewById(R.id.iis_list_months_title_tv);
            this.moneyText = view.findViewById(R.id.iis_list_months_money_tv);
            this.dayList = view.findViewById(R.id.iis_list_day_data_rv);
        }
    }

    /**
     * Whoever handles this callback must keep expanded in step, because onBindViewHolder reads
     * only that array to choose the arrow and the day list visibility.
     */
    public interface ItemListener {
        //月份展开或收起，tag 为月份标题
        void onCheckedChanged(View view, String tag, int position, boolean checked);
    }
}
