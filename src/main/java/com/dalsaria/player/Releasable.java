/*
 * Declares one release method for types that free what they hold.
 */
package com.dalsaria.player;

public interface Releasable {
    void release();
}
