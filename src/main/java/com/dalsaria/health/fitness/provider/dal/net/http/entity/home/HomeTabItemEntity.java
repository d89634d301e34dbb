/*
 * Describes one home tab with two int ids, display strings, a selection value and a JumpConfig. No
 * field carries SerializedName, so a name-based JSON mapping uses the Java field names, such as
 * aiId and jumpConfig, as keys. Renaming a field then stops JSON written earlier from filling it.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import java.io.Serializable;

/**
 * One tab of the home navigation, as the home screen shows it (built from the AI tab list and cached as JSON).
 */
public class HomeTabItemEntity implements Serializable {
    private int id;
    /**
     * A second int id kept beside id; both are primitives, so an unset value reads as 0 in either.
     */
    private int aiId;
    private String title;
    private String background;
    private boolean old;
    /**
     * An int rather than a boolean, read through getSelected; it is 0 until set.
     */
    private int selected;
    private JumpConfig jumpConfig;
    private String position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAiId() {
        return aiId;
    }

    public void setAiId(int aiId) {
        this.aiId = aiId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isOld() {
        return old;
    }

    public void setOld(boolean old) {
        this.old = old;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
