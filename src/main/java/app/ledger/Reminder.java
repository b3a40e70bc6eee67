/*
 * Holds one reminder for an account: its target time as text, a day count with the matching
 * interval in milliseconds, cycle counters, and display flags.
 */
package app.ledger;

import java.util.Calendar;

import app.calc3.DateUtils;
import app.calc3.ThemeColors;

public class Reminder{
    //query id
    public int uid;
    public int typeTag;
    //query name
    public String accountName;
    public boolean enabled;
    public boolean active;
    //query time
    public String timeText;
    //define the query interval time
    public int days;
    //query interval time (in milliseconds)
    public long intervalMillis;
    public int cycleIndex;
    public int cycleCount;

    public String note;
    public boolean top;
    public boolean deleted;

    public Reminder(){}

    /**
     * days comes from ThemeColors.daysUntil applied to the text, and intervalMillis is days times
     * 86,400,000. The 1000L factor widens the int product to long, so 3 days gives 259,200,000. A
     * reminder built this way starts enabled.
     */
    public Reminder(int uid,int type_tag,String account_name,String query_time){
        this.uid=uid;
        this.accountName=account_name;
        this.timeText=query_time;
        this.days=ThemeColors.daysUntil(this.timeText);
        this.intervalMillis= days*24*60*60*1000L;
        this.typeTag=type_tag;
        this.cycleCount=0;
        this.cycleIndex=0;
        this.enabled=true;
        this.active=true;
        this.note="";
    }

    public void setTimeText(String time_text){
        this.timeText=time_text;
        // Recomputes only intervalMillis, through DateUtils.millisFromNow; days keeps its earlier
        // value.
        this.intervalMillis= DateUtils.millisFromNow(ThemeColors.parseToCalendar(this.timeText));
    }


    /**
     * timeText comes from DateUtils.plusDays applied to the current time; unlike the text
     * constructor, this one starts with enabled set to false.
     */
    public Reminder(int uid,int type_tag,String account_name,int days){
        this.uid=uid;
        this.accountName=account_name;
        this.timeText= DateUtils.plusDays(Calendar.getInstance(),days);
        this.days=days;
        this.intervalMillis= days*24*60*60*1000L;
        this.typeTag=type_tag;
        this.cycleCount=0;
        this.cycleIndex=0;
        this.enabled=false;
        this.active=true;
        this.note="";
    }

    public void setTop(boolean top){
        this.top=top;
    }
}
