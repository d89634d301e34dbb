/*
 * Holds one floor's settings as plain get/set pairs with no checks. Colours stay strings as given,
 * and parsing them is left to the callers.
 */
package com.zalriria.tvvenue.bean;

import java.util.Map;

/**
 * A floor of the venue: its tab's text and colours, where its goods come from (dataSource,
 * "recommend" for guess-you-like) and the parameters of its goods request.
 */
public class FloorBean {

    private String text;
    private String textColor;
    private String focusTextColor;
    /**
     * Three drawable colours for the tab's focused, selected and default looks, each kept as the
     * raw string.
     */
    private String focusDrawableColor;
    private String selectDrawableColor;
    private String defaultDrawableColor;
    private String dataSource;
    /**
     * The map itself is stored and returned, not copied, so the caller's later changes to it show
     * here too.
     */
    private Map<String, String> requestParam;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getFocusTextColor() {
        return focusTextColor;
    }

    public void setFocusTextColor(String focusTextColor) {
        this.focusTextColor = focusTextColor;
    }

    public String getFocusDrawableColor() {
        return focusDrawableColor;
    }

    public void setFocusDrawableColor(String focusDrawableColor) {
        this.focusDrawableColor = focusDrawableColor;
    }

    public String getSelectDrawableColor() {
        return selectDrawableColor;
    }

    public void setSelectDrawableColor(String selectDrawableColor) {
        this.selectDrawableColor = selectDrawableColor;
    }

    public String getDefaultDrawableColor() {
        return defaultDrawableColor;
    }

    public void setDefaultDrawableColor(String defaultDrawableColor) {
        this.defaultDrawableColor = defaultDrawableColor;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public Map<String, String> getRequestParam() {
        return requestParam;
    }

    /**
     * A null map is accepted and comes back as null from getRequestParam.
     */
    public void setRequestParam(Map<String, String> requestParam) {
        this.requestParam = requestParam;
    }
}
