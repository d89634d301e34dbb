package com.dalsaria.userprovider.provider.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An account as /v1/userinfo returns it. The SDK adds the token and the launcher flag before it
 * keeps the account in its local store.
 */
public class UserInfoEntity implements Serializable {

    private String dbid;
    private String token;
    private String nickname;
    private String headimgurl;
    private String mobile;
    /** The mobile number as shown, partly masked. */
    private String displaymobile;
    /** Third-party (WeChat) accounts bound to this one. */
    private List<Tripart> tripart;
    /** Kept for the home launcher (autoLogin and getLauncherDbID pick such an entry). */
    private boolean homeEdgeLauncher;

    public String getDbid() {
        return dbid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDisplaymobile() {
        return displaymobile;
    }

    public List<Tripart> getTripart() {
        return tripart;
    }

    public void setTripart(List<Tripart> tripart) {
        this.tripart = tripart;
    }

    public boolean isHomeEdgeLauncher() {
        return homeEdgeLauncher;
    }

    public void setHomeEdgeLauncher(boolean homeEdgeLauncher) {
        this.homeEdgeLauncher = homeEdgeLauncher;
    }

    /**
     * A bound third-party account: its union id and its type (ctype), which /v1/unbindtripart
     * takes.
     */
    public static class Tripart implements Serializable {
        private String unionid;
        private int ctype;

        public String getUnionid() {
            return unionid;
        }

        public int getCtype() {
            return ctype;
        }
    }
}
