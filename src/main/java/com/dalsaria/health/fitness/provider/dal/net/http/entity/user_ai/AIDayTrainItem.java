/*
 * One day's training entry from the sport_log list of AIUser, with calorie kept as text and day
 * and second as boxed Long values.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai;

import java.io.Serializable;

public class AIDayTrainItem implements Serializable{

    private String calorie;
    /**
     * Boxed types let an absent key stay null rather than 0, so callers must null-check before
     * unboxing.
     */
    private Long day;
    private Long second;

    public String getCalorie() {
        return calorie;
    }

    public Long getDay() {
        return day;
    }

    public Long getSecond() {
        return second;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public void setDay(Long day) {
        this.day = day;
    }

    public void setSecond(Long second) {
        this.second = second;
    }
}
