/*
 * Holds fields only, with no checks or logic: every getter returns the field as stored, so any
 * field never set reads null. There are sixteen string fields and the prize list, whose entries
 * are ListBean objects with four strings each.
 */
package com.zalriria.common.bean;

import java.util.List;

/**
 * A slot-machine game as mtop.taobao.tvtao.gameinfo.getgamedetail answers it: its title, skins and
 * button pictures, its rule and safe code (sent with every draw), and its prizes (list), one per
 * wheel item.
 */
public class GameDetail {

    private String gameSkin;
    private String lotteryButtonFocus;
    private String lotteryButtonUnfocus;
    private String rule;
    private String ruleInfo;
    private String safeCode;
    private String reconfirmSkin;
    private String ztcSkin;
    private String winSkin;
    private String winTitle;
    private String title;
    private String bigButtonFocus;
    private String bigButtonUnfocus;
    private String smallButtonFocus;
    private String smallButtonUnfocus;
    private String unluckySkin;
    private List<ListBean> list;

    public String getGameSkin() {
        return gameSkin;
    }

    public void setGameSkin(String gameSkin) {
        this.gameSkin = gameSkin;
    }

    /**
     * The two lottery button pictures have getters only, as do title, the four big and small
     * button pictures and unluckySkin; nothing in this class sets them.
     */
    public String getLotteryButtonFocus() {
        return lotteryButtonFocus;
    }

    public String getLotteryButtonUnfocus() {
        return lotteryButtonUnfocus;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRuleInfo() {
        return ruleInfo;
    }

    public void setRuleInfo(String ruleInfo) {
        this.ruleInfo = ruleInfo;
    }

    /**
     * Returned exactly as stored; an empty or null code comes back unchanged.
     */
    public String getSafeCode() {
        return safeCode;
    }

    public void setSafeCode(String safeCode) {
        this.safeCode = safeCode;
    }

    public String getReconfirmSkin() {
        return reconfirmSkin;
    }

    public void setReconfirmSkin(String reconfirmSkin) {
        this.reconfirmSkin = reconfirmSkin;
    }

    public String getZtcSkin() {
        return ztcSkin;
    }

    public void setZtcSkin(String ztcSkin) {
        this.ztcSkin = ztcSkin;
    }

    public String getWinSkin() {
        return winSkin;
    }

    public void setWinSkin(String winSkin) {
        this.winSkin = winSkin;
    }

    public String getWinTitle() {
        return winTitle;
    }

    public void setWinTitle(String winTitle) {
        this.winTitle = winTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getBigButtonFocus() {
        return bigButtonFocus;
    }

    public String getBigButtonUnfocus() {
        return bigButtonUnfocus;
    }

    public String getSmallButtonFocus() {
        return smallButtonFocus;
    }

    public String getSmallButtonUnfocus() {
        return smallButtonUnfocus;
    }

    public String getUnluckySkin() {
        return unluckySkin;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object;
     * null until setList is called.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One prize of the list: its type, picture url, tips and message, all plain strings with no
     * defaults.
     */
    public static class ListBean {

        private String type;
        private String url;
        private String tips;
        private String message;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

}
