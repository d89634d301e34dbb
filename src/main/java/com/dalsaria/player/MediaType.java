/*
 * Kinds of stream content a player reports through onMediaTypeDetected.
 */
package com.dalsaria.player;

public enum MediaType {
    AUDIO_VIDEO,
    AUDIO,
    VIDEO
}
