/*
 * Holds an ad's info together with the GIF bytes its loader fetched; GifAdLoader's releaseMaterial
 * sets those bytes back to null.
 */
package sdk.view.gif;

import com.ads.sdk.ad.data.model.bean.AdInfo;

import adkit.media.engine.provider.display.response.AdResponse;

/**
 * A GIF ad with its file loaded.
 */
public class GifAdInfo extends AdResponse<AdInfo> {

    private byte[] gif;

    public GifAdInfo(AdInfo adInfo) {
        super(adInfo);
    }

    public byte[] getGif() {
        return gif;
    }

    public void setGif(byte[] gif) {
        this.gif = gif;
    }
}
