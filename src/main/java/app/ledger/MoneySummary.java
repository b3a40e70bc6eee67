/*
 * Carries one aggregate row: a grouping key string and the summed money.
 */
package app.ledger;

public class MoneySummary{
    //日期
    public String date;
    //总值
    public long total;

    public MoneySummary(){}

    public MoneySummary(String date,long total){
        this.date=date;
        this.total=total;
    }
}
