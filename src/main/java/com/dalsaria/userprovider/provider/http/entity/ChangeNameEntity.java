/*
 * Carries the nickname and head-image url from a profile-change answer; both fields have getters
 * but no setters.
 */
package com.dalsaria.userprovider.provider.http.entity;

import java.io.Serializable;

/**
 * The profile after /v1/change_profile.
 */
public class ChangeNameEntity implements Serializable {

    private String nickname;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
