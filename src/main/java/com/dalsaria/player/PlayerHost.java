/*
 * Joins VideoPlayer and PlayerMarker without declaring any methods of its own.
 */
package com.dalsaria.player;

public interface PlayerHost extends VideoPlayer, PlayerMarker {
}
