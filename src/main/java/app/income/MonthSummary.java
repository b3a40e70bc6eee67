/*
 * Holds one month's title, its money total and its list of per-day MoneySummary entries, all set
 * together by the constructor.
 */
package app.income;

import app.ledger.MoneySummary;

import java.util.List;

/**
 * 收入统计
 */
public class MonthSummary {
    /**
     * 金额
     */
    public long money;

    /**
     * 标题
     */
    public String title;

    /**
     * 集合
     */
    public List<MoneySummary> days;

    public MonthSummary(String title, long money, List<MoneySummary> days) {
        this.title = title;
        this.money = money;
        this.days = days;
    }
}
