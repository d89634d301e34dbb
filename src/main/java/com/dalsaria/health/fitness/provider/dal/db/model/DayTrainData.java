/*
 * Holds one day's training totals for a user as plain fields with getters and setters.
 * DayTrainDataTable persists only userId, date, kcal and min. The two column heights and the two
 * top-number strings live only in memory, keep their defaults (0 or null) when a row is read back,
 * and are left out of toString.
 */
package com.dalsaria.health.fitness.provider.dal.db.model;

import java.io.Serializable;

public class DayTrainData implements Serializable {

    /**
     * Same text as the user_id column name that DayTrainDataTable declares.
     */
    public static final String USERID ="user_id";

    /**
     * Fields are package-private because DayTrainDataTable, in the same package, reads and writes
     * them directly instead of going through the accessors.
     */
    String userId;

    String date;
    @com.wangjie.rapidorm.a.a.a
    String kcal;
    int kcalColumnHeight;
    @com.wangjie.rapidorm.a.a.a
    String min;
    int minColumnHeight;
    String topMinNum;
    String topKcalNum;

    public String getDate() {
        return date;
    }

    public String getKcal() {
        return kcal;
    }

    public int getKcalColumnHeight() {
        return kcalColumnHeight;
    }

    public String getMin() {
        return min;
    }

    public int getMinColumnHeight() {
        return minColumnHeight;
    }

    public String getTopKcalNum() {
        return topKcalNum;
    }

    public String getTopMinNum() {
        return topMinNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public void setKcalColumnHeight(int kcalColumnHeight) {
        this.kcalColumnHeight = kcalColumnHeight;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMinColumnHeight(int minColumnHeight) {
        this.minColumnHeight = minColumnHeight;
    }

    public void setTopKcalNum(String topKcalNum) {
        this.topKcalNum = topKcalNum;
    }

    public void setTopMinNum(String topMinNum) {
        this.topMinNum = topMinNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "DayTrainData{" +
                "userId='" + userId + '\'' +
                ", date='" + date + '\'' +
                ", kcal='" + kcal + '\'' +
                ", min='" + min + '\'' +
                '}';
    }
}
