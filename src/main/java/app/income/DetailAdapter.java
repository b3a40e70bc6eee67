/*
 * Binds ChartItem records into list rows that show the date, description, signed amount, category
 * name, unit, a color tag and a category icon. The expense flag goes to the amount formatter, so
 * one adapter serves both sign directions. Short clicks go through a ClickHandler built from this
 * adapter and the holder. Long clicks call listener.onItemLongClick directly with the holder's
 * current position. Each bind resolves the tag color and the category icon through CategoryCodes.
 */
package app.income;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.calculate.R;

import app.account.helpers.ClickHandler;

import app.calc.ExpressionEditor;

import app.theme.LayoutUtil;

import com.google.gson.Gson;

import logging.Logger;

import app.calc3.ColorUtils;

import codes.CategoryCodes;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter {
    /**
     * 收入数据
     */
    public List<ChartItem> items;

    /**
     * 点击事件
     */
    public DetailListener listener;

    /**
     * 支出列表，金额显示为负
     */
    public boolean expense;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated view becomes the holder's root, so the listeners set below cover the whole
        // row.
        View view = LayoutUtil.inflate(parent, R.layout.item_income_detail_layout, parent, false);
        DetailViewHolder detailViewHolder = new DetailViewHolder(view);
        //拓宽单击事件
        detailViewHolder.root.setOnClickListener(
                new ClickHandler(DetailAdapter.this,detailViewHolder)
        );
        //拓宽长点击事件
        detailViewHolder.root.setOnLongClickListener(v -> {
            // getAdapterPosition is read when the press happens, not when the holder is created,
            // because a holder is reused for different positions as the list scrolls.
            listener.onItemLongClick(v, detailViewHolder.getAdapterPosition());
            // Returning true marks the long press as consumed, so the same gesture does not also
            // deliver a normal click.
            return true;
        });
        return detailViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a DetailViewHolder for every view
        // type.
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        // position is always below getItemCount, so items is non-null whenever a row is bound.
        ChartItem detail = items.get(position);
        // The date string is shown exactly as stored, with no formatting.
        detailViewHolder.dateText.setText(detail.date);
        // Every bind serializes the whole item with a new Gson instance just for this log line.
        Logger.root.log("onBindViewHolder格式化输出:%s", new Gson().toJson(detail));
        // The expense flag of this adapter, not anything in the item, decides how the shared
        // formatter signs detail.money.
        detailViewHolder.moneyText.setText(ExpressionEditor.formatSignedAmount(detailViewHolder.root.getContext(), detail.money, expense));
        // The description row is shown only when ColorUtils.allNotEmpty returns true for it, and
        // GONE otherwise, so an empty description takes no space.
        detailViewHolder.describeText.setVisibility(ColorUtils.allNotEmpty(detail.describe) == true?View.VISIBLE:View.GONE);
        // The text is set even when the row is hidden, so a reused holder never keeps an older
        // description.
        detailViewHolder.describeText.setText(detail.describe);
        detailViewHolder.typeText.setText(detail.typeName);
        detailViewHolder.unitText.setText(detail.unit);
        // The tag ordinal picks one of eight colors. Each branch sets the same four things: the
        // color strip background and the tint of the type text, the amount text and the icon. Any
        // ordinal outside 0 to 7 falls to default and changes nothing, so those views keep the
        // colors this holder was last bound with.
        switch (CategoryCodes.ordinal(detail.colorTag)){
            // The cases are not in numeric order; a switch matches by value, so branches can be
            // moved without changing behaviour.
            case 6://红色标签
                detailViewHolder.colorView.setBackground(detailViewHolder.root.getContext().getDrawable(R.drawable.background_tag_red));
                detailViewHolder.typeText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_red));
                detailViewHolder.moneyText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_red));
                // The color filter stays on the ImageView when its drawable is replaced below, so
                // the category icon set later in this method is drawn in the tag color.
                detailViewHolder.iconImage.setColorFilter(detailViewHolder.root.getContext().getColor(R.color.tag_red));
                break;
            case 4://黄色标签
                detailViewHolder.colorView.setBackground(detailViewHolder.root.getContext().getDrawable(R.drawable.background_tag_yellow));
                detailViewHolder.typeText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_yellow));
                detailViewHolder.moneyText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_yellow));
                detailViewHolder.iconImage.setColorFilter(detailViewHolder.root.getContext().getColor(R.color.tag_yellow));
                break;
            case 5://橙色标签
                detailViewHolder.colorView.setBackground(detailViewHolder.root.getContext().getDrawable(R.drawable.background_tag_orange));
                detailViewHolder.typeText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_orange));
                detailViewHolder.moneyText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_orange));
                detailViewHolder.iconImage.setColorFilter(detailViewHolder.root.getContext().getColor(R.color.tag_orange));
                break;
            case 0://灰色标签
                detailViewHolder.colorView.setBackground(detailViewHolder.root.getContext().getDrawable(R.drawable.background_tag_gary));
                detailViewHolder.typeText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_gray));
                detailViewHolder.moneyText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_gray));
                detailViewHolder.iconImage.setColorFilter(detailViewHolder.root.getContext().getColor(R.color.tag_gray));
                break;
            case 3://绿色标签
                detailViewHolder.colorView.setBackground(detailViewHolder.root.getContext().getDrawable(R.drawable.background_tag_green));
                detailViewHolder.typeText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_green));
                detailViewHolder.moneyText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_green));
                detailViewHolder.iconImage.setColorFilter(detailViewHolder.root.getContext().getColor(R.color.tag_green));
                break;
            case 2://蓝色标签
                detailViewHolder.colorView.setBackground(detailViewHolder.root.getContext().getDrawable(R.drawable.background_tag_blue));
                detailViewHolder.typeText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_blue));
                detailViewHolder.moneyText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_blue));
                detailViewHolder.iconImage.setColorFilter(detailViewHolder.root.getContext().getColor(R.color.tag_blue));
                break;
            case 1://紫色标签
                detailViewHolder.colorView.setBackground(detailViewHolder.root.getContext().getDrawable(R.drawable.background_tag_violet));
                detailViewHolder.typeText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_violet));
                detailViewHolder.moneyText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_violet));
                detailViewHolder.iconImage.setColorFilter(detailViewHolder.root.getContext().getColor(R.color.tag_violet));
                break;
            case 7://青色标签
                detailViewHolder.colorView.setBackground(detailViewHolder.root.getContext().getDrawable(R.drawable.background_tag_cyan));
                detailViewHolder.typeText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_cyan));
                detailViewHolder.moneyText.setTextColor(detailViewHolder.root.getContext().getColor(R.color.tag_cyan));
                detailViewHolder.iconImage.setColorFilter(detailViewHolder.root.getContext().getColor(R.color.tag_cyan));
                break;
            default:
                break;
        }

        // valueOf turns the category string into a code, and a result of 0 is treated as an
        // unknown category.
        int incomeType = CategoryCodes.valueOf(detail.category);
        if (incomeType == 0){
            // For an unknown category only an error is logged and the icon is not replaced, so the
            // row keeps the icon this holder had before, or the layout's default.
            Logger.error("出现异常该账单类型不存在 无法解析:%s",detail.category);
        }else {
            // Known codes map through ordinal: 2 to 5 each have their own icon and any other
            // ordinal gets ic_other_work, so every recognized category shows an icon.
            switch (CategoryCodes.ordinal(incomeType)){
                case 2:
                    detailViewHolder.iconImage.setImageDrawable(detailViewHolder.root.getContext().getDrawable(R.drawable.ic_work_icon));
                    break;
                case 3:
                    detailViewHolder.iconImage.setImageDrawable(detailViewHolder.root.getContext().getDrawable(R.drawable.ic_addition_work));
                    break;
                case 4:
                    detailViewHolder.iconImage.setImageDrawable(detailViewHolder.root.getContext().getDrawable(R.drawable.ic_subsidy_work));
                    break;
                case 5:
                    detailViewHolder.iconImage.setImageDrawable(detailViewHolder.root.getContext().getDrawable(R.drawable.ic_stock_work));
                    break;
                default:
                    detailViewHolder.iconImage.setImageDrawable(detailViewHolder.root.getContext().getDrawable(R.drawable.ic_other_work));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null?items.size():0;
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder{
        /**
         * root is the item view itself; it is the click target and the source of the Context for
         * every drawable and color lookup.
         */
        public View root;

        /**
         * 日期栏
         */
        public TextView dateText;

        /**
         * 描述栏
         */
        public TextView describeText;

        /**
         * 金额栏
         */
        public TextView moneyText;

        /**
         * 收入类别栏
         */
        public TextView typeText;

        /**
         * Receives detail.unit on each bind.
         */
        public TextView unitText;

        /**
         * 图标栏
         */
        public ImageView iconImage;

        /**
         * 颜色栏
         */
        public View colorView;

        /**
         * Every view is found once per holder; binding only changes content, colors and
         * visibility.
         */
        public DetailViewHolder(View view) {
            super(view);
            root = view;
            unitText = view.findViewById(R.id.item_income_detail_unit_tv);
            dateText = view.findViewById(R.id.item_income_detail_date_tv);
            moneyText = view.findViewById(R.id.item_income_detail_money_tv);
            describeText = view.findViewById(R.id.item_income_detail_describe_tv);
            typeText = view.findViewById(R.id.item_income_detail_type_tv);
            iconImage = view.findViewById(R.id.item_income_detail_ico_img);
            colorView = view.findViewById(R.id.item_income_detail_color_view);
        }
    }

    //    监听接口
    public interface DetailListener{
        //        监听短点击
        void onItemClick(View view,int position);

        //        监听长点击
        void onItemLongClick(View view,int position);
    }
}
