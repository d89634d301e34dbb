/*
 * Full control surface for one playback engine, adding display, logging, looping, buffering and
 * start options to VideoPlayer. BasePlayer implements it with no-op defaults.
 */
package com.dalsaria.player;

import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import media.player.log.Logger;

public interface PlayerCore extends VideoPlayer, PlayerMarker {
    void setAudioTrack(int track);
    void setSurfaceHolder(SurfaceHolder sh);
    void setTextureView(TextureView tv);
    void setDisplayView(View view);
    
    void setLogger(Logger logger);
    
    void setLooping(boolean looping);
    
    void setUrl(String url);
    
    void setMuted(boolean muted);
    
    boolean isPrepared2();
    
    /**
     * Each shown implementation accepts only its own getPlayerType value: 4 for AnimViewPlayer and
     * 5 for AlphaVideoPlayer.
     */
    boolean isSupportedType(int playerType);
    
    int getPlayerType();
    

    void setBufferSize(int size);
    
    void setAutoStart(boolean autoStart);
    
    void setStartPosition(int start);
    
    
    /**
     * Sets the decode type; BasePlayer makes it a no-op.
     */
    void switchDecodeType(int decodeType);
    

    void stop();
}
