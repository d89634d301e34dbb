package com.zalriria.tvvenue.bean;

import com.zalriria.common.bean.GameDetail;

/**
 * The venue's banner: its picture, and either the uri it opens or the slot-machine game it starts
 * (gameDetail).
 */
public class BannerBean {

    private String pic;
    private String uri;
    private GameDetail gameDetail;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public GameDetail getGameDetail() {
        return gameDetail;
    }

    public void setGameDetail(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
    }
}
