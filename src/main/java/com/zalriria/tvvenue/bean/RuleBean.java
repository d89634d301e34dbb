/*
 * Holds the rule's text, text colour and the two button pictures as plain strings set and returned
 * unchanged; any of them is null until set.
 */
package com.zalriria.tvvenue.bean;

/**
 * The venue's rule: its text (data) and colour, and the rule button's pictures.
 */
public class RuleBean {

    private String data;
    private String focusPic;
    private String unFocusPic;
    private String textColor;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFocusPic() {
        return focusPic;
    }

    public void setFocusPic(String focusPic) {
        this.focusPic = focusPic;
    }

    public String getUnFocusPic() {
        return unFocusPic;
    }

    public void setUnFocusPic(String unFocusPic) {
        this.unFocusPic = unFocusPic;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
