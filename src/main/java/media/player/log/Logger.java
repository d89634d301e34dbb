package media.player.log;

/**
 * The player's log sink. The players, PlayerView and the app all log through this one type, under
 * a tag and a message at five levels.
 */
public interface Logger {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
