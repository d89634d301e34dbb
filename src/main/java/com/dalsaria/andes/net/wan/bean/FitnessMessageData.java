package com.dalsaria.andes.net.wan.bean;

/**
 * The data of a push_message to the fitness app, e.g. type "pay_finish" with action "update".
 */
public class FitnessMessageData {

    private String type;
    private String action;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}
