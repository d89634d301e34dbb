package com.dalsaria.health.fitness.ui.agreement.model;

/**
 * One row of the permission explainer: the permission's name and what the program uses it for.
 */
public class PermissionInfoEntity {

    private String name;

    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
