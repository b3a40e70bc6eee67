/*
 * Plain holder of the ledger's screen and settings state, with public mutable fields. The
 * constructor fills twelve of them. incomeTabIndex and pageIndex start at 0, accountId starts as
 * null, and showForgetPassword starts as true.
 */
package app.ledger;

/**
 * The ledger's settings and screen state, kept as JSON under "config" between visits.
 */
public class AccountSettings {
    //筛选的日期
    public String dateText;
    //筛选的收支类型：0 收入，1 支出
    public int currentIndex;
    //主题色
    public int accentColor;
    //上次记账是否为支出
    public boolean flag;
    //上次选择的分类
    public int categoryIndex;
    //上次选择的标签颜色
    public int colorIndex;
    //货币单位
    public int unitIndex;
    //选择的年份
    public String accountName;
    //当前页面
    public int selectedIndex;
    //是否启用密码
    public boolean passwordEnabled;
    public int themeColor;
    public int tagColor;
    //收入、支出页面的当前标签页
    public int incomeTabIndex;
    public int pageIndex;
    /**
     * The initializer runs before the constructor body, and the constructor never touches this
     * field, so every instance starts with true.
     */
    public boolean showForgetPassword = true;
    //上次记账的账本
    public String accountId;

    /**
     * The parameter order differs from the field order: accountName comes first and dateText
     * eighth. Positional calls must follow this list, not the field declarations.
     */
    public AccountSettings(String accountName, int currentIndex, int accentColor, boolean flag, int categoryIndex,
                           int colorIndex, int unitIndex, String dateText, int selectedIndex,
                           boolean passwordEnabled, int themeColor, int tagColor) {
        this.dateText = dateText;
        this.currentIndex = currentIndex;
        this.accentColor = accentColor;
        this.flag = flag;
        this.categoryIndex = categoryIndex;
        this.colorIndex = colorIndex;
        this.unitIndex = unitIndex;
        this.accountName = accountName;
        this.selectedIndex = selectedIndex;
        this.passwordEnabled = passwordEnabled;
        this.themeColor = themeColor;
        this.tagColor = tagColor;
    }
}
