/*
 * Wraps one AI home theme: its id and name, the module it resolves to, and a line title read from
 * the extend key.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.ai;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AIHomeCommonThemeEntity implements Serializable {

    @SerializedName("theme_id")
    private Integer themeId;
    @SerializedName("name")
    private String themeName;
    @SerializedName("module_result")
    private AIHomeCommonModuleEntity themeResult;
    @SerializedName("extend")
    private String lineTitle;


    public String getLineTitle() {
        return lineTitle;
    }

    /**
     * Falls back when the id is absent: with themeId null, getThemeId(0) returns 0, and with
     * themeId 7 it returns 7 whatever the default.
     */
    public Integer getThemeId(int defaultValue) {
        return themeId != null ? themeId : defaultValue;
    }

    public String getThemeName() {
        return themeName;
    }

    public AIHomeCommonModuleEntity getThemeResult() {
        return themeResult;
    }

    public void setLineTitle(String lineTitle) {
        this.lineTitle = lineTitle;
    }

    public void setThemeId(Integer themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setThemeResult(AIHomeCommonModuleEntity themeResult) {
        this.themeResult = themeResult;
    }

    /**
     * May return null; unboxing that into an int throws NullPointerException, which the defaulting
     * overload avoids.
     */
    public Integer getThemeId() {
        return themeId;
    }
}
