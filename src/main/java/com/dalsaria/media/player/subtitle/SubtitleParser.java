/*
 * Wraps a native subtitle parser behind ISubtitleParser, keeping the handle returned by nativeOpen
 * and passing it to each native query and control call. open must come first; until then, and
 * again after close, the handle is -1. For parseType 1, open first detects the file's text
 * encoding so that text arriving through onGetSubtitleData can be re-encoded to UTF-8. Subtitle
 * data and read errors are both posted to the main looper before they reach the callback.
 */
package com.dalsaria.media.player.subtitle;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalsaria.media.utils.NativeLibLoader;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/***
 * Description: 字幕解析
 */

public class SubtitleParser implements ISubtitleParser {

    private int parseType = 0;
    /**
     * Native handle: -1 means not opened or already closed, and open returns -1 when nativeOpen
     * yields this value.
     */
    private long mNativeInstance = -1;
    private SubtitleCallback mSubtitleCallback;
    /**
     * Bound to the main looper, so subtitle and error callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String mPath;

    private String fontPath;

    //自定义原始的字符集
    private Charset originCharSet = null;

    public SubtitleParser(int parseType) {
        this.parseType = parseType;
    }

    private native long nativeOpen(String url, int infoSource, long dbPlayer, String fontPath);

    private native int nativeClose(long dbPlayer);

    private native int nativeSubtitleTrack(int index, long time, long dbPlayer);

    private native int nativeGetSelectedSubtitleTrack(long dbPlayer);

    private native int nativeGetSubtitleTrackCount(long dbPlayer);

    private native String[] nativeGetSubtitleTrackLanguage(long dbPlayer);

    private native void nativeSeek(int time, long dbPlayer);

    private native void nativePause(boolean isPause, long dbPlayer);

    private native void nativeSetTime(long time, long dbPlayer);


    @Override
    public void setSubtitleCallback(SubtitleCallback subtitleCallback) {
        this.mSubtitleCallback = subtitleCallback;
    }

    @Override
    public int open(String source) {
        return open(source, -1);
    }

    @Override
    public int open(String source, long time) {
        // Encoding detection runs only for parseType 1 and for files of at most 10 MiB (10,485,760
        // bytes); any failure is printed and leaves originCharSet as it was.
        if (parseType == 1) {
            try {
                File file = new File(source);
                if (file.length() <= 1024 * 1024 * 10) {
                    String java_encode = EncodingDetect.getJavaEncode(source);
                    if (!TextUtils.isEmpty(java_encode)) {
                        originCharSet = Charset.forName(java_encode);
                    }
                }
            } catch(Throwable e){
                e.printStackTrace();
            }
        }
        this.mPath = source;
        // fontPath is read only here, so setFontPath must be called before open to take effect.
        mNativeInstance = nativeOpen(source, parseType, time, fontPath);
        return mNativeInstance == -1 ? -1 : 0;
    }

    @Override
    public int close() {
        int result = nativeClose(mNativeInstance);
        mNativeInstance = -1;
        // Drops posted subtitle and error runnables that have not yet run, so no callback arrives
        // after close.
        handler.removeCallbacksAndMessages(null);
        return result;
    }

    @Override
    public int getSelectedSubtitleTrack() {
        return nativeGetSelectedSubtitleTrack(mNativeInstance);
    }

    @Override
    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    @Override
    public int getSubtitleTrackCount() {
        return nativeGetSubtitleTrackCount(mNativeInstance);
    }

    @Override
    public boolean hasSubtitleStream() {
        return nativeGetSubtitleTrackCount(mNativeInstance) > 0;
    }

    @Override
    public String[] getSubtitleTrackLanguage() {
        return nativeGetSubtitleTrackLanguage(mNativeInstance);
    }

    @Override
    public int setSubtitleTrack(int index, final long time) {
        // Returns -1 without calling into native code while no handle is open.
        return mNativeInstance == -1 ? -1 : nativeSubtitleTrack(index, time, mNativeInstance);
    }

    @Override
    public void seek(int positionS) {
        nativeSeek(positionS, mNativeInstance);
    }

    @Override
    public void pause(boolean isPlay) {
        nativePause(isPlay, mNativeInstance);
    }

    @Override
    public void setTime(long timeUS) {
        nativeSetTime(timeUS, mNativeInstance);
    }

    public void setTime(int timeMs) {
        // Converts milliseconds to the microseconds the native call takes, e.g. 1500 ms becomes
        // 1,500,000; the long literal keeps large values from overflowing int.
        nativeSetTime(timeMs * 1000L, mNativeInstance);

    }

    private void onGetSubtitleData(final int type, final int start, final int end, byte[] data, int x, int y, int w, int h) {

        final SubtitleData sutitleData = new SubtitleData();
        sutitleData.setType(type);
        sutitleData.setStartTimeUs(start);
        sutitleData.setEndTimeUs(end);
        //内嵌字幕流（type 0 ）略过   外挂的非 utf-8/utf-16 编码转写为 utf-8
        if (type != 0 && originCharSet != null && !originCharSet.equals(StandardCharsets.UTF_16) && !originCharSet.equals(StandardCharsets.UTF_16BE) && !originCharSet.equals(StandardCharsets.UTF_16LE) && !originCharSet.equals(StandardCharsets.UTF_8)) {
            // Decodes the bytes with the detected charset and re-encodes them as UTF-8, so a GBK
            // line reaches the callback as its UTF-8 bytes; null or empty data is passed on
            // unchanged.
            if (data != null && data.length > 0) {
                String text = new String(data, originCharSet);
                byte[] originBytes = text.getBytes(StandardCharsets.UTF_8);
                if (originBytes != null) {
                    data = originBytes;
                }
            }
        }
        sutitleData.setData(data);
        sutitleData.setX(x);
        sutitleData.setY(y);
        sutitleData.setWidth(w);
        sutitleData.setHeight(h);
        // The callback field is read when the runnable runs, not when it is posted, so a callback
        // cleared in between receives nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mSubtitleCallback != null) {
                   mSubtitleCallback.onSubtitleData(sutitleData);
                }
            }
        });
    }

    private void onReadError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mSubtitleCallback != null) {
                    mSubtitleCallback.onReadError();
                }
            }
        });
    }

    static {
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
    }
}
