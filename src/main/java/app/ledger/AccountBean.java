/*
 * Room entity for one ledger record. Room builds the rows it reads with the empty constructor. New
 * records come from the @Ignore constructor, which sets every column except uid and colorIndex;
 * uid stays 0, so the generated key is assigned on insert.
 */
package app.ledger;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One row of the DataAccount table. money is in cents; typeTag is true for an expense.
 */
@Entity(tableName = "DataAccount")
public class AccountBean {
    /**
     * A value of 0 marks a row that has not been inserted yet; Room replaces it with the generated
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    public int uid;
    @ColumnInfo(name = "account_name")
    public String accountName;
    public long timestamp;
    /**
     * These column names differ from the field names, so renaming a field keeps the schema, but
     * editing a name string changes the table.
     */
    @ColumnInfo(name = "String_time")
    public String stringTime;
    @ColumnInfo(name = "type_tag")
    public boolean typeTag;
    @ColumnInfo(name = "type_detail")
    public String typeDetail;
    @ColumnInfo(name = "type_describe")
    public String typeDescribe;
    public long money;
    public String unit;
    public int color;
    public String remark;
    public int colorIndex;

    public AccountBean() {
    }

    /**
     * Room ignores this constructor. colorIndex is not a parameter, so it stays 0 until it is set
     * separately.
     */
    @Ignore
    public AccountBean(String accountName, long timestamp, String stringTime, boolean typeTag, String typeDetail,
                       String typeDescribe, long money, String unit, int color, String remark) {
        this.accountName = accountName;
        this.timestamp = timestamp;
        this.stringTime = stringTime;
        this.typeTag = typeTag;
        this.typeDetail = typeDetail;
        this.typeDescribe = typeDescribe;
        this.money = money;
        this.unit = unit;
        this.color = color;
        this.remark = remark;
    }
}
