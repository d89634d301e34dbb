/*
 * Empty package-private tag shared by PlayerCore and PlayerHost.
 */
package com.dalsaria.player;

interface PlayerMarker {
}
