/*
 * Mutable state shared by reference between player views: state 1 playing, 2 paused, 3 released.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard;

public class PlayStateDesc {
    public int state;
    public int mode;

}
