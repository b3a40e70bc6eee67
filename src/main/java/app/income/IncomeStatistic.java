package app.income;

import java.util.List;

/**
 * 收入统计
 */
public class IncomeStatistic {
    /**
     * 收入总额
     */
    public long total;

     /**
     * 头部统计(工资)
     */
    public long workMoney;

    /**
     * 头部统计(兼职)
     */
    public long avocationMoney;

    /**
     * 头部统计(补贴)
     */
    public long subsidyMoney;

    /**
     * 头部统计(理财)
     */
    public long managementMoney;

    /**
     * 头部统计(其他)
     */
    public long otherMoney;

    /**
     * 标签
     */
    public String label;

    /**
     * 表示
     */
    public String key;

    /**
     * 月列表
     */
    public List<MonthSummary> months;

}
