/*
 * Holds one calculator history entry as a LitePal model. The expression, result, display text,
 * time and a note are plain strings that are written and read through getters and setters. LitePal
 * persists these fields as columns of the model's table.
 */
package com.example.simplecalculate.data;

import org.litepal.crud.LitePalSupport;

// **********数据库*************
public class DataBaseCalculate extends LitePalSupport {
    //计算式
    private String calculateExpression;
    //结果
    private String calculateResult;
    //标识
    private String calculateDisplay;
    /**
     * LitePal fills this with the row's primary key after a save, so a fresh object holds 0 until
     * then.
     */
    private int id;
    //计算时间
    private String calculateTime;
    //备注
    private String noteStr;

    public String getCalculateDisplay() {
        return calculateDisplay;
    }

    //标识
    public void setCalculateDisplay(String calculateDisplay) {
        this.calculateDisplay = calculateDisplay;
    }

    public String getCalculateTime() {
        return calculateTime;
    }

    public void setCalculateTime(String calculateTime) {
        this.calculateTime = calculateTime;
    }

    public String getCalculateResult() {
        return calculateResult;
    }

    public void setCalculateResult(String calculateResult) {
        this.calculateResult = calculateResult;
    }

    public String getCalculateExpression() {
        return calculateExpression;
    }

    public void setCalculateExpression(String calculateExpression) {
        this.calculateExpression = calculateExpression;
    }

    public String getNoteStr() {
        return noteStr;
    }

    public void setNoteStr(String noteStr) {
        this.noteStr = noteStr;
    }

    /**
     * Prints id, expression, display, result and time; noteStr is not part of the output.
     */
    @Override
    public String toString() {
        return "DataBaseCalculate{" +
                "id=" + id +
                ", calculateExpression='" + calculateExpression + '\'' +
                ", calculateDisplay='" + calculateDisplay + '\'' +
                ", calculateResult='" + calculateResult + '\'' +
                ", calculateTime='" + calculateTime + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
