/*
 * Passes each Logger call straight to android.util.Log at the level of the same name, with the tag
 * and message unchanged; nothing is filtered or formatted.
 */
package media.player.log;

import android.util.Log;

/**
 * Writes every level to logcat at the matching priority.
 */
public class DefaultPlayerLogger implements Logger {
    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
