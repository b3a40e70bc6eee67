package app.income;

/**
 * One record as the income and expense lists show it.
 */
public class ChartItem {
    //格式化的时间
    public String date;
    public long id;
    //金额(分)
    public long money;
    //备注
    public String describe;
    //类别名称
    public String typeName;
    public String unit;
    //标签颜色(CategoryCodes 的颜色标签)
    public int colorTag;
    //类别代码，如 "132"
    public String category;

    /**
     * Stores the values as given; money stays in cents and nothing here formats it.
     */
    public ChartItem(String date, long id, long money, String describe, String typeName, String unit, int colorTag, String category) {
        this.date = date;
        this.id = id;
        this.money = money;
        this.describe = describe;
        this.typeName = typeName;
        this.unit = unit;
        this.colorTag = colorTag;
        this.category = category;
    }
}
