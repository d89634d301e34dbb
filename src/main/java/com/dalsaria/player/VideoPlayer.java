package com.dalsaria.player;

/**
 * The player interface under the name the players use: PlayerBase, with the three ways of opening
 * a source and setOption given defaults, because no player implements all four. PlayerView and the
 * two view-bound players open through openUrl or openAtPosition; LeradPlayerAdapter and
 * MediaPlayerImpl implement openAtPosition, openWithFormat and setOption. A player implements at
 * least openUrl or openAtPosition.
 */
public interface VideoPlayer extends PlayerBase {

    /**
     * Opens from the start through openAtPosition.
     */
    @Override
    default void openUrl(String url) {
        openAtPosition(url, 0);
    }

    /**
     * For a player that only opens through openUrl, as PlayerView does: it opens from the start.
     */
    @Override
    default void openAtPosition(String url, long pos) {
        openUrl(url);
    }

    /**
     * For a player that cannot force a container format: it opens at the position and lets the
     * format be found from the source.
     */
    @Override
    default void openWithFormat(String url, long pos, String forceFormat) {
        openAtPosition(url, pos);
    }

    /**
     * A player without options ignores them.
     */
    @Override
    default void setOption(String key, String value) {
    }
}
