package yunos.media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.yunos.adoplayer.aidl.AdoPlayerFactory;
import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.adoplayer.aidl.InputParameterParcel;
import com.yunos.adoplayer.aidl.MediaTrackInfo;
import com.yunos.adoplayer.aidl.OnAdoBundleInfoListener;
import com.yunos.adoplayer.aidl.OnBufferingUpdateListener;
import com.yunos.adoplayer.aidl.OnCompletionListener;
import com.yunos.adoplayer.aidl.OnErrorListener;
import com.yunos.adoplayer.aidl.OnInfoExtendListener;
import com.yunos.adoplayer.aidl.OnInfoListener;
import com.yunos.adoplayer.aidl.OnPreparedListener;
import com.yunos.adoplayer.aidl.OnSeekCompleteListener;
import com.yunos.adoplayer.aidl.OnSubtitleDataListener;
import com.yunos.adoplayer.aidl.OnTimedTextListener;
import com.yunos.adoplayer.aidl.OnVideoSizeChangedListener;
import com.yunos.adoplayer.aidl.OutputParameterParcel;
import com.yunos.adoplayer.aidl.RemoteAdoPlayer;
import com.yunos.adoplayer.aidl.SubtitleData;
import com.yunos.adoplayer.aidl.TimedText;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * AdoPlayer中所有的方法成员调用均采用了Binder机制
 *
 */
public class AdoPlayer implements IBinder.DeathRecipient {
    public static final int INFO_CODE_300 = 300;
    public static final int INFO_CODE_900 = 900;
    public static final int FLAG_MODE_ONE = 1;
    public static final int FLAG_MODE_TWO = 2;
    public static final int FLAG_MODE_THREE = 3;
    public static final int INFO_UNKNOWN = 700;

    public static final int INFO_CODE_2001 = 2001;

    public static final int INFO_CODE_2000 = 2000;

    public static final int ERROR_CODE_1 = 1;

    public static final int ERROR_CODE_200 = 200;

    private static final int MSG_NOOP = 0;

    private static final int MSG_PREPARED = 1;

    private static final int MSG_COMPLETION = 2;

    private static final int MSG_BUFFERING_UPDATE = 3;

    private static final int MSG_SEEK_COMPLETE = 4;

    private static final int MSG_VIDEO_SIZE_CHANGED = 5;

    private static final int MSG_ERROR = 100;

    private static final int MSG_INFO = 200;

    private static final int MSG_BUNDLE_INFO = 400;

    private static final int MSG_INFO_EXTEND = 300;

    private static final int MSG_SUBTITLE_DATA = 201;

    private static final int MSG_TIMED_TEXT = 99;

    private static final String LOG_TAG = "AdoPlayer-API";

    private static final int MSG_DTS_CHECK = 404;

    /**
     * Display aspect ratio (width and height).
     */
    public static final int PARAM_DAR_SIZE = 1506;

    /**
     * Play URL Key
     */
    public static final int PARAM_VIDEO_URL = 1501;

    /**
     * URL response header.
     */
    public static final int PARAM_URL_RESPONSE_HEADER = 1507;
    /**
     * Retry time and timeout time.
     */
    public static final int PARAM_RETRY_TIMEOUT = 1505;

    /**
     * Long type, current video bitrate.
     */
    public static final int PARAM_VIDEO_BITRATE = 1500;

    public static final int ERROR_IO = -1004;

    public static final int ERROR_MALFORMED = -1007;

    public static final int ERROR_UNSUPPORTED = -1010;

    public static final int ERROR_TIMED_OUT = -110;

    public static final int ERROR_UNKNOWN = 100;

    public static final int INFO_BAD_INTERLEAVING = 800;

    public static final int INFO_NOT_SEEKABLE = 801;

    public static final int INFO_METADATA_UPDATE = 802;

    public static final int INFO_BUFFERING_START = 701;

    public static final int INFO_BUFFERING_END = 702;

    private ParcelFileDescriptor mFileDescriptor;
    private long mFdLength;
    private long mFdOffset;
    private boolean mUseFd;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Bundle> mBundleParameters =
            new HashMap<Integer, Bundle>();
    private SurfaceHolder mSurfaceHolder;
    private Surface mSurface;
    private List<DeferredAction> mPendingActions = new ArrayList<DeferredAction>();
    private BufferingUpdateListener mBufferingListener;
    private CompletionListener mCompletionListener;
    private ErrorListener mErrorListener;
    private InfoListener mInfoListener;
    private InfoExtendListener mInfoExtendListener;
    private PreparedListener mPreparedListener;
    private SeekCompleteListener mSeekCompleteListener;
    private VideoSizeChangedListener mVideoSizeListener;
    private SubtitleDataListener mSubtitleDataListener;
    private TimedTextListener mTimedTextListener;
    private BundleInfoListener mBundleInfoListener;

    private RemoteAdoPlayer mRemotePlayer;
    private Context mContext;
    private String mAppPackageName;

    private static final String ACTION_CRASH = "com.yunos.adoplayer.adocrash";
    private static final String ACTION_LOW_MEMORY =
            "com.yunos.adoplayer.lowmemory";
    private static final String ACTION_UPLOAD =
            "com.yunos.adoplayer.upload.action";
    private static final String KEY_ERROR_CODE = "errorCode";
    private static final String KEY_APP_NAME = "appName";
    private static final String KEY_VIDEO_ID = "video-id";
    private static final String KEY_VIDEO_NAME = "video-name";
    private static final String KEY_UPLOAD_EXTRA = "to_upload_service";

    private boolean mKeepScreenOn = true;
    private static final String KEY_DTS_PRESENTATION = "get_dts_presention";
    private static final int EVENT_DTS_PRESENTATION = 0x10008;
    private static final int EVENT_SET_PACKAGE_NAME = 0x10009;
    private int mDtsPresentationCount;
    private static final String AUDIO_DEBUG_PATH = "/sys/class/amaudio/debug";
    private static final String MSG_SERVICE_DIED =
            "Notify error code to application,adoPlayer service died!";
    private static final String MSG_BIND_FAILED =
            "Bind adoPlayer service fail."
                    + "Please check that whether or not installed AdoPlayerService.apk";

    private AdoPlayerFactory mPlayerFactory;
    private PowerManager.WakeLock mWakeLock = null;
    private int mAudioStreamType;
    private int mSeekPosition;

    private String mVideoId;
    private String mVideoName;

    private String mDataSourcePath;
    private String[] mHeaderKeys;
    private String[] mHeaderValues;

    private String mNextDataSourcePath;
    private String[] mNextHeaderKeys;
    private String[] mNextHeaderValues;
    private int mParameterEvent;
    private InputParameterParcel mInputParameter;

    private EventHandler mEventHandler;
    private boolean mPrepareAsync;
    private boolean mBinderDied;
    private boolean mLowMemoryCalled;
    private boolean mListenersCleared;
    private LowMemoryReceiver mLowMemoryReceiver;
    private boolean mScreenOnWhilePlaying;

    /**
     * Interface definition of a callback to be invoked with buffering
     * progress updates.
     */
    public static interface BufferingUpdateListener {
        /**
         * Called to update the buffering status.
         *
         * @param player
         *            the player the update pertains to
         * @param percent
         *            the buffering percentage
         */
        void onBufferingUpdate2(AdoPlayer player, int percent);
    }

    /**
     * Interface definition for a callback to be invoked when playback of a
     * media source has completed.
     */
    public static interface CompletionListener {
        /**
         * Called when playback has completed.
         *
         * @param player
         *            the player that reached the end of the file
         */
        void onCompletion2(AdoPlayer player);
    }

    /**
     * Interface definition of a callback to be invoked when an error occurs.
     */
    public static interface ErrorListener {
        /**
         * Called to indicate an error.
         *
         * @param player
         *            the player the error pertains to
         * @param what
         *            the type of error that has occurred
         * @param extra
         *            an extra code, specific to the error.
         * @return True if the method handled the error, false if it didn't.
         *         Returning false, or not having an ErrorListener at all,
         *         will cause the CompletionListener to be called.
         */
        boolean onError2(AdoPlayer player, int what, int extra);
    }

    /**
     * Interface definition of a callback to be invoked to communicate some
     * info and/or warning about the media or its playback.
     */
    public static interface InfoListener {

        /**
         * Called to indicate an info or a warning.
         *
         * @param player
         *            the player the info pertains to.
         * @param what
         *            the type of info or warning.
         * @param extra
         *            an extra code, specific to the info.
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfo2(AdoPlayer player, int what, int extra);
    }

    /**
     * Interface definition of a callback to be invoked to communicate some
     * extended info.
     */
    public static interface InfoExtendListener {

        /**
         * Called to indicate an extended info.
         *
         * @param player
         *            the player the info pertains to.
         * @param category
         *            the category of the info.
         * @param what
         *            the type of info.
         * @param obj
         *            the extended info object.
         * @return True if the method handled the info, false if it didn't.
         */
        boolean onInfoExtend2(AdoPlayer player, int category, int what,
                Object obj);
    }

    /**
     * Interface definition for a callback to be invoked when the media source
     * is ready for playback.
     */
    public static interface PreparedListener {
        /**
         * Called when the media file is ready for playback.
         *
         * @param player
         *            the player that is ready for playback
         */
        void onPrepared2(AdoPlayer player);
    }

    /**
     * Interface definition of a callback to be invoked indicating the
     * completion of a seek operation.
     */
    public static interface SeekCompleteListener {
        /**
         * Called to indicate the completion of a seek operation.
         *
         * @param player
         *            the player that issued the seekTo operation
         */
        void onSeekComplete2(AdoPlayer player);
    }

    /**
     * Interface definition of a callback to be invoked to communicate some
     * info as a bundle.
     */
    public static interface BundleInfoListener {
        void onBundleInfo(AdoPlayer player, int category, int what,
                Bundle bundle);
    }

    /**
     * Interface definition of a callback to be invoked when the video size is
     * first known or updated
     */
    public static interface VideoSizeChangedListener {
        /**
         * Called to indicate the video size
         *
         * @param mp
         *            the player associated with this callback
         * @param width
         *            the width of the video
         * @param height
         *            the height of the video
         */
        void onVideoSizeChanged2(AdoPlayer mp, int width, int height);
    }

    /**
     * Interface definition of a callback to be invoked when a subtitle is
     * available.
     *
     */
    public static interface SubtitleDataListener {

        /**
         * Called to indicate an avaliable Subtitle.
         *
         * @param mp
         *            the player associated with this callback
         * @param data
         *            the subtitle data
         */
        void onSubtitleData2(AdoPlayer mp, SubtitleData data);
    }

    /**
     * Interface definition of a callback to be invoked when a timed text is
     * available for display.
     *
     */
    public interface TimedTextListener {

        /**
         * Called to indicate an avaliable timed text
         *
         * @param mp
         *            the player associated with this callback
         * @param text
         *            the timed text sample
         */
        void onTimedText2(AdoPlayer mp, TimedText text);
    }

    /**
     * Class for the player to return each track's metadata.
     *
     * @see AdoPlayer#getTrackInfo()
     */
    public static class TrackInfo implements Parcelable {
        /**
         * Gets the track type.
         *
         * @return the track type.
         */
        public int getTrackType2() {
            return mTrackType;
        }

        /**
         * Gets the language code of the track.
         *
         * @return the language code.
         */
        public String getLanguage2() {
            return mLanguage;
        }

        public void setTrackType(int type) {
            mTrackType = type;
        }

        public void setLanguage(String language) {
            mLanguage = language;
        }

        int mTrackType;
        String mLanguage;
        public static final int TYPE_UNKNOWN = 0;
        public static final int TYPE_VIDEO = 1;
        public static final int TYPE_AUDIO = 2;
        public static final int TYPE_TIMED_TEXT = 3;
        static final Parcelable.Creator<TrackInfo> CREATOR =
                new Parcelable.Creator<TrackInfo>() {
                    @Override
                    public TrackInfo createFromParcel(Parcel in) {
                        return new TrackInfo(in);
                    }

                    @Override
                    public TrackInfo[] newArray(int size) {
                        return new TrackInfo[size];
                    }
                };
        public static final int TYPE_SUBTITLE = 4;

        /* package private */TrackInfo(Parcel in) {
            mTrackType = in.readInt();
            mLanguage = in.readString();
        }

        public TrackInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mTrackType);
            dest.writeString(mLanguage);
        }
    }

    public AdoPlayer(Context context) {
        AdoUtils.setLogLevel(AdoUtils.getLogLevel("debug.adoplayer.log.level"));
        mContext = context;
        initEventHandler();
        AdoUtils.printVersion("2015-6-9(Modify the method of "
                + "unbindservice for setting context = null)-v2.3.5");
    }

    /**
     * Register a callback to be invoked with bundle info.
     *
     * @param listener
     *            the listener
     */
    public void setBundleInfoListener(BundleInfoListener listener) {
        mBundleInfoListener = listener;
        if (mRemotePlayer != null) {
            registerBundleInfoListener();
        } else {
            DeferredAction action = new DeferredAction() {
                @Override
                public void apply() {
                    registerBundleInfoListener();
                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Register a callback to be invoked when the buffering status changes.
     *
     * @param listener
     *            the callback that will be run
     */
    public void setOnBufferingUpdateListener(
            BufferingUpdateListener listener) {
        mBufferingListener = listener;
        if (mRemotePlayer != null) {
            registerBufferingListener();
        } else {
            DeferredAction action = new DeferredAction() {
                @Override
                public void apply() {
                    registerBufferingListener();
                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Register a callback to be invoked when the end of a media source has been
     * reached during playback.
     *
     * @param listener
     *            the callback that will be run
     */
    public void setOnCompletionListener(CompletionListener listener) {
        mCompletionListener = listener;
        if (mRemotePlayer != null) {
            registerCompletionListener();
        } else {
            DeferredAction action = new DeferredAction() {
                @Override
                public void apply() {
                    registerCompletionListener();
                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Register a callback to be invoked when an error occurs during playback.
     *
     * @param listener
     *            the callback that will be run
     */
    public void setOnErrorListener(ErrorListener listener) {
        mErrorListener = listener;
        if (mRemotePlayer != null) {
            registerErrorListener();
        } else {
            DeferredAction action = new DeferredAction() {
                @Override
                public void apply() {
                    registerErrorListener();
                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Register a callback to be invoked when an extended info is available
     *
     * @param listener
     *            the callback that will be run
     */
    public void setOnInfoExtendListener(InfoExtendListener listener) {
        mInfoExtendListener = listener;
        if (mRemotePlayer != null) {
            registerInfoExtendListener();
        } else {
            DeferredAction action = new DeferredAction() {
                @Override
                public void apply() {
                    registerInfoExtendListener();
                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Register a callback to be invoked when an info/warning is available
     *
     * @param listener
     *            the callback that will be run
     */
    public void setOnInfoListener(InfoListener listener) {
        mInfoListener = listener;
        if (mRemotePlayer != null) {
            registerInfoListener();
        } else {
            DeferredAction action = new DeferredAction() {
                @Override
                public void apply() {
                    registerInfoListener();
                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Register a callback to be invoked when the media source is ready for
     * playback.
     *
     * @param listener
     *            the callback that will be run
     */
    public void setOnPreparedListener(PreparedListener listener) {
        mPreparedListener = listener;
        if (mRemotePlayer != null) {
            registerPreparedListener();
        } else {
            DeferredAction action = new DeferredAction() {
                @Override
                public void apply() {
                    registerPreparedListener();
                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Register a callback to be invoked when a seek operation has been
     * completed.
     *
     * @param listener
     *            the callback that will be run
     */
    public void setOnSeekCompleteListener(SeekCompleteListener listener) {
        mSeekCompleteListener = listener;
        if (mRemotePlayer != null) {
            registerSeekCompleteListener();
        } else {
            DeferredAction action = new DeferredAction() {

                @Override
                public void apply() {
                    registerSeekCompleteListener();

                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Register a callback to be invoked when a subtitle is available.
     *
     * @param listener
     *            the callback that will be run
     */
    public void setOnSubtitleDataListener(SubtitleDataListener listener)
            throws RemoteException {
        mSubtitleDataListener = listener;
        if (mRemotePlayer != null) {
            registerSubtitleListener();
        } else {
            DeferredAction action = new DeferredAction() {
                @Override
                public void apply() {
                    registerSubtitleListener();
                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Register a callback to be invoked when a timed text is available for
     * display.
     *
     * @param listener
     *            the callback that will be run
     */
    public void setOnTimedTextListener(TimedTextListener listener) {
        mTimedTextListener = listener;
        if (mRemotePlayer != null) {
            registerTimedTextListener();
        } else {
            DeferredAction action = new DeferredAction() {
                @Override
                public void apply() {
                    registerTimedTextListener();
                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Register a callback to be invoked when the video size is known or
     * updated.
     *
     * @param listener
     *            the callback that will be run
     */
    public void setOnVideoSizeChangedListener(
            VideoSizeChangedListener listener) {
        mVideoSizeListener = listener;
        if (mRemotePlayer != null) {
            registerVideoSizeListener();
        } else {
            DeferredAction action = new DeferredAction() {
                @Override
                public void apply() {
                    registerVideoSizeListener();
                }
            };
            mPendingActions.add(action);
        }
    }

    /**
     * Releases the remote player, the listeners and the service binding.
     */
    public void release2() {
        AdoLogger.debug(LOG_TAG,
                "Start release() invoke:" + AdoUtils.getCurrentTime());
        releaseListeners();
        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.release();
                mRemotePlayer = null;
            }
        } catch (RemoteException | IllegalStateException e) {
            handleRemoteException(e);
        } finally {
            unbindAndUnregister();
            closeFileDescriptor();
        }
        AdoLogger.debug(LOG_TAG,
                "End release() invoke:" + AdoUtils.getCurrentTime());
    }

    /**
     * reset the playback state
     */
    public void reset2() {
        AdoLogger.debug(LOG_TAG,
                "Start reset() invoke:" + AdoUtils.getCurrentTime());
        releaseListeners();
        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.reset();
            }
        } catch (RemoteException | IllegalStateException e) {
            handleRemoteException(e);
        }
        AdoLogger.debug(LOG_TAG,
                "End reset() invoke:" + AdoUtils.getCurrentTime());
    }

    /***
     * Sets the data source (file path or URL) to use.
     *
     * @param path
     *            the path of the file, or the URL of the stream you
     *            want to play
     */
    public void setDataSource2(final String path)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        setDataSource3(path, null);
    }

    /**
     * Sets the data source (file path or URL) with request headers.
     *
     * @param path
     *            the path of the file, or the URL of the stream
     * @param headers
     *            the headers to be sent together with the request
     */
    public void setDataSource3(String path, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        String[] headerKeys = null;
        String[] headerValues;
        if (headers != null) {
            headerKeys = new String[headers.size()];
            headerValues = new String[headers.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerKeys[i] = entry.getKey();
                headerValues[i] = entry.getValue();
                i++;
            }
        } else {
            headerValues = null;
        }
        setDataSourcePath(path, headerKeys, headerValues);
    }

    /**
     * Sets the next data source with request headers. An existing local file
     * is passed as a path too.
     *
     * @param path
     *            the path of the file, or the URL of the stream
     * @param headers
     *            the headers to be sent together with the request
     */
    public void setNextDataSource(String path, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        String[] headerKeys = null;
        String[] headerValues;
        if (headers != null) {
            headerKeys = new String[headers.size()];
            headerValues = new String[headers.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerKeys[i] = entry.getKey();
                headerValues[i] = entry.getValue();
                i++;
            }
        } else {
            headerValues = null;
        }
        setLocalFileSource(path, headerKeys, headerValues);
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param context
     *            the Context to use when resolving the Uri
     * @param uri
     *            the Content URI of the data you want to play
     */
    public void setDataSource6(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        setDataSource6(context, uri, null);
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param context
     *            the Context to use when resolving the Uri
     * @param uri
     *            the Content URI of the data you want to play
     * @param headers
     *            the headers to be sent together with the request for the data
     */
    public void setDataSource6(final Context context, Uri uri,
            final Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException,
            IllegalStateException {
        AdoLogger.info(LOG_TAG,
                "setDataSource(Context context, Uri uri,"
                        + " Map<String, String> headers)");
        if (uri == null || uri.getPath() == null) {
            AdoLogger.error(
                    LOG_TAG,
                    "Path is null,please input right video path!");
            return;
        }
        String scheme = uri.getScheme();
        if (scheme != null && scheme.endsWith(".m3u8")) {
            AdoLogger.info(LOG_TAG,
                    "Video path endsWith .m3u8");
        }

        if (scheme == null || scheme.equals("file")) {
            AdoLogger.info(LOG_TAG,
                    "Pass through here!");
            if (uri.getPath().endsWith(".m3u8")) {
                setDataSource3(uri.toString(), headers);
                return;
            }
            setDataSource2(uri.getPath());
            return;
        }

        // Try to open the content on the client side first.
        AssetFileDescriptor fd = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            fd = resolver.openAssetFileDescriptor(uri, "r");
            if (fd == null) {
                return;
            }
            // A negative declared length means the whole file is used.
            if (fd.getDeclaredLength() < 0) {
                setDataSource5(fd.getFileDescriptor());
            } else {
                setDataSource4(fd.getFileDescriptor(), fd.getStartOffset(),
                        fd.getDeclaredLength());
            }
            return;
        } catch (SecurityException ex) {
            // fall through to the server side
        } catch (IOException ex) {
            // fall through to the server side
        } finally {
            if (fd != null) {
                fd.close();
            }
        }

        AdoLogger.info(LOG_TAG,
                "Couldn't open file on client side, trying server side");

        setDataSource3(uri.toString(), headers);
        if (!scheme.equalsIgnoreCase("http")
                && scheme.equalsIgnoreCase("https")) {
            return;
        }
    }

    /**
     * Adds a subtitle source given as a Uri. A non-file Uri is passed on as a
     * net subtitle source, otherwise the local file is added.
     *
     * @param context
     *            the Context
     * @param uri
     *            the subtitle Uri
     * @param language
     *            the subtitle language
     */
    public void addTimedTextSource(Context context, Uri uri, String language)
            throws IOException, IllegalArgumentException,
            IllegalStateException {
        String scheme = uri.getScheme();
        if (scheme != null && !scheme.equals("file")) {
            AdoLogger.debug(LOG_TAG,
                    "addTimedTextSource,path is net subtitle file");
            addSubtitleSource(uri.toString(), language);
            return;
        }
        addSubtitleFile(uri.getPath(), language);
    }

    /**
     * Sets a Surface to be used as the sink for the video portion of the media.
     * Setting a Surface will un-set any SurfaceHolder that was previously set.
     *
     * @param surface
     *            the Surface to use for this player
     */
    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mScreenOnWhilePlaying && surface != null) {
            Log.w(LOG_TAG, "setScreenOnWhilePlaying(true) is ineffec"
                    + "tive for Surface");
        }
        mSurfaceHolder = null;
        updateKeepScreenOn();
    }

    /**
     * Sets the {@link SurfaceHolder} to use for displaying
     * the video portion of the media.
     *
     * @param holder the SurfaceHolder to use for video display
     */
    public void setDisplay(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        setSurface(holder != null ? holder.getSurface() : null);
        updateKeepScreenOn();
    }

    /**
     * Whether the screen should be kept on while playing; only effective with
     * a SurfaceHolder.
     *
     * @param screenOn
     *            true to keep the screen on.
     */
    public void setScreenOnWhilePlaying2(boolean screenOn) {
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                Log.w(LOG_TAG, "setScreenOnWhilePlaying(true) is ineffec"
                        + "tive without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateKeepScreenOn();
        }
    }

    /**
     * Empty hook that receives a remote player.
     *
     * @param player
     *            player
     */
    public void onRemotePlayerChanged(RemoteAdoPlayer player) {
    }

    /**
     * Always returns false.
     */
    public boolean supportsEvent(int event, int extra) {
        return false;
    }

    /**
     * Controls whether this player will continue to play the media file
     * after it completes playback.
     *
     * @param looping
     *            enable looping if it is set to true; disable looping
     *            otherwise.
     */
    public void setLooping(boolean looping) {
        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.setLooping(looping);
            }
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Always returns 0.
     */
    public int getOptionsVlaue(int method) {
        return 0;
    }

    /**
     * Always returns false.
     */
    public boolean supportsStringOption(int option, String value) {
        return false;
    }

    /**
     * capture current video frame to image file.
     *
     * @param pathName
     *            the file path to save the captured frame.
     * @return true if success, false otherwise.
     * @throws RemoteException
     *             if remote service error
     */
    public boolean capturePicture(String pathName) throws RemoteException {
        if (mRemotePlayer != null) {
            AdoLogger.debug(LOG_TAG, "capturePicture:" + pathName);
            return mRemotePlayer.capturePicture(pathName);
        }
        return false;
    }

    /**
     * Start video playback; only effective after prepareAsync.
     */
    public void start() {
        AdoLogger.debug(LOG_TAG,
                "Start start player invoke:" + AdoUtils.getCurrentTime());
        try {
            if (mRemotePlayer != null && mPrepareAsync) {
                mRemotePlayer.start();
            }
        } catch (RemoteException | IllegalStateException e) {
            handleRemoteException(e);
        }
        AdoLogger.debug(LOG_TAG,
                "End start player invoke:" + AdoUtils.getCurrentTime());
    }

    /**
     * Stops playback after playback has been started or paused.
     */
    public void stop2() {
        AdoLogger.debug(LOG_TAG,
                "Start stop() invoke:" + AdoUtils.getCurrentTime());
        releaseListeners();
        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.stop();
            }
        } catch (RemoteException | IllegalStateException e) {
            handleRemoteException(e);
        }
        AdoLogger.debug(LOG_TAG,
                "End stop() invoke:" + AdoUtils.getCurrentTime());
    }

    /**
     * Return the parameter as a parcel.
     *
     * @param parameter
     *            the parameter key, e.g. {@link #PARAM_VIDEO_BITRATE},
     *            {@link #PARAM_VIDEO_URL}, {@link #PARAM_DAR_SIZE} or
     *            {@link #PARAM_URL_RESPONSE_HEADER}.
     * @return the parcel parameter.
     */
    public Parcel getParcelParameter(int parameter) {
        Parcel requestParams = Parcel.obtain();
        OutputParameterParcel outParameter = null;
        try {
            if (mRemotePlayer != null) {
                outParameter = mRemotePlayer.getParcelParameter(parameter);
            }
        } catch (Exception e) {
            AdoLogger.error(LOG_TAG,
                    "Get parcel parameter exception :" + e.getMessage());
        }
        if (outParameter != null) {
            if (parameter == PARAM_VIDEO_BITRATE) {
                requestParams.writeLong(outParameter.getVideoCurBitrate());
                AdoLogger.info(LOG_TAG,
                        "video current bitrate"
                                + outParameter.getVideoCurBitrate());
                return requestParams;
            }
            if (parameter == PARAM_VIDEO_URL) {
                requestParams.writeString(outParameter.getVideoUrl());
                AdoLogger.info(LOG_TAG,
                        "Video url " + outParameter.getVideoUrl());
                return requestParams;
            }
            if (parameter == PARAM_DAR_SIZE) {
                requestParams.writeInt(outParameter.getDarWidth());
                AdoLogger.info(LOG_TAG,
                        "Dar width is:" + outParameter.getDarWidth());
                requestParams.writeInt(outParameter.getDarHeight());
                AdoLogger.info(LOG_TAG,
                        "Dar width is:" + outParameter.getDarHeight());
                return requestParams;
            }
            if (parameter == PARAM_URL_RESPONSE_HEADER) {
                AdoLogger.info(LOG_TAG,
                        "Url response header is:"
                                + outParameter.getUrlResponseHeader());
                requestParams.writeString(outParameter.getUrlResponseHeader());
            }
        }
        return requestParams;
    }

    /**
     * Set the network buffer policy of the remote player.
     *
     * @param timeout
     *            the policy value.
     */
    public void setNetworkBufferPolicy(int timeout) {
        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.setNetworkBufferPolicy(timeout);
            }
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * Return the bundle parameter. Events the connected service version does
     * not support yield an empty bundle.
     *
     * @param event
     *            the parameter event.
     * @return the bundle parameter.
     */
    public Bundle getBundleParameter(int event) {
        Bundle returnParams = new Bundle();

        try {
            if (mRemotePlayer != null) {
                if (event == EVENT_DTS_PRESENTATION) {
                    returnParams.putInt(KEY_DTS_PRESENTATION,
                            mDtsPresentationCount);
                    return returnParams;
                }
                int versionCode = AdoUtils.getServiceVersionCode(mContext);
                if (versionCode < 2100106600) {
                    if (!AdoUtils.isEventSupportedBefore166(event)) {
                        AdoLogger.error(LOG_TAG, "Current"
                                + " adoPlayer service(<1.6.6) unspport the event:" + event);
                        return returnParams;
                    }
                    returnParams = mRemotePlayer.getBundleParameter(event);
                } else if (versionCode == 2100106600) {
                    if (!AdoUtils.isEventSupportedIn166(event)) {
                        AdoLogger.error(LOG_TAG, "Current"
                                + " adoPlayer service(1.6.6) unspport the event:" + event);
                        return returnParams;
                    }
                    returnParams = mRemotePlayer.getBundleParameter(event);
                } else {
                    AdoLogger.info(LOG_TAG, "Current"
                            + " adoPlayer service version code > 2100106600");
                    returnParams = mRemotePlayer.getBundleParameter(event);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return returnParams;
    }

    /**
     * Store the parameters that are sent to the adoPlayer service layer when
     * playback starts.
     *
     * @param parameterEvent
     *            the parameter event, e.g. {@link #PARAM_RETRY_TIMEOUT}
     *            (retry time and timeout time as two ints).
     * @param parcel
     *            the parcel holding the values.
     *
     * @return true if success, false otherwise.
     */
    public boolean setParameterParcel(int parameterEvent,
            Parcel parcel) {
        if (parcel == null) {
            AdoLogger.error(LOG_TAG, "Parameter parcel == null");
            return false;
        }

        mParameterEvent = parameterEvent;
        parcel.setDataPosition(0);

        mInputParameter = new InputParameterParcel();
        if (parameterEvent == PARAM_RETRY_TIMEOUT) {
            mInputParameter.setRetryTime(parcel.readInt());
            mInputParameter.setTimeOutTime(parcel.readInt());
        }

        return true;
    }

    /**
     * Send a bundle parameter to the adoPlayer service layer, or keep it
     * until the service is connected.
     *
     * @param event
     *            the parameter event.
     * @param parameter
     *            the bundle parameter.
     * @return false on a remote exception, true otherwise.
     */
    public boolean setBundleParameter(int event,
            Bundle parameter) {
        AdoLogger.info(LOG_TAG,
                "setBundleParameter,event:" + event);
        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.setBundleParameter(event, parameter);
            } else {
                mBundleParameters.put(new Integer(event), parameter);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Set the audio stream type used when playback starts.
     *
     * @param stream
     *            the audio stream type.
     */
    public void setAudioStreamType(int stream) {
        mAudioStreamType = stream;
    }

    /**
     * get track information.
     *
     * @return the information.
     */
    public TrackInfo[] getTrackInfo() {
        if (mRemotePlayer == null) {
            AdoLogger.debug(LOG_TAG, "mRemoteAdoPlayer == null");
            return null;
        } else {
            MediaTrackInfo[] trackInfos = null;
            try {
                trackInfos = mRemotePlayer.getTrackInfo();
            } catch (RemoteException e) {
                handleRemoteException(e);
            }

            TrackInfo[] myTrackInfos = null;
            if (trackInfos != null && trackInfos.length > 0) {
                myTrackInfos = new TrackInfo[trackInfos.length];
                for (int i = 0; i < trackInfos.length; i++) {
                    myTrackInfos[i] = new TrackInfo();
                    myTrackInfos[i].setLanguage(trackInfos[i].getLanguage());
                    myTrackInfos[i].setTrackType(trackInfos[i].getTrackType());
                }
            }
            return myTrackInfos;
        }
    }

    /**
     * get the video height.
     *
     * @return the information.
     */
    public int getVideoHeight() {
        try {
            return mRemotePlayer != null ? mRemotePlayer.getVideoHeight() : 0;
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (IllegalStateException e) {
            handleRemoteException(e);
        }
        return 0;
    }

    /**
     * get the video width.
     *
     * @return the information.
     */
    public int getVideoWidth() {
        try {
            return mRemotePlayer != null ? mRemotePlayer.getVideoWidth() : 0;
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (IllegalStateException e) {
            handleRemoteException(e);
        }
        return 0;
    }

    /**
     * Always returns null.
     */
    public String getStringParameter(int key) {
        return null;
    }

    /**
     * Bind the service; playback is prepared asynchronously once it is
     * connected.
     */
    public void prepareAsync2() {

        AdoLogger.debug(LOG_TAG,
                "Start prepareAsync() invoke:"
                        + AdoUtils.getCurrentTime());
        mPrepareAsync = true;
        try {
            bindAdoPlayerService(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdoLogger.debug(LOG_TAG,
                "End prepareAsync() invoke:"
                        + AdoUtils.getCurrentTime());
    }

    /**
     * deselect one track from the media stream.
     *
     * @param index
     *            the index of the track
     */
    public void deselectTrack(int index) {
        if (mRemotePlayer != null) {
            try {
                mRemotePlayer.deselectTrack(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check whether the player is playing.
     *
     * @return true if playing, false otherwise.
     */
    public boolean isPlaying() {
        try {
            return mRemotePlayer != null ? mRemotePlayer.isPlaying() : false;
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (IllegalStateException e) {
            handleRemoteException(e);
        }
        return false;
    }

    public int getDuration() {
        try {
            return mRemotePlayer != null ? mRemotePlayer.getDuration() : -1;
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (IllegalStateException e) {
            handleRemoteException(e);
        }
        return -1;
    }

    /**
     * Seek to the indicated position for the current media file.
     *
     * @param ms
     *            the position to be seek to. Its unit is millisecond.
     */
    public void seekTo(int ms) {
        mSeekPosition = ms;
        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.seekTo(ms);
            }
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (IllegalStateException e) {
            handleRemoteException(e);
        }
    }

    public int getCurrentPosition() {
        int msec = -1;
        try {
            msec = mRemotePlayer != null ? mRemotePlayer.getCurrentPosition()
                    : msec;
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (IllegalStateException e) {
            handleRemoteException(e);
        }
        return msec;
    }

    /**
     * select one track from the media stream.
     *
     * @param index
     *            the index of the track
     */
    public void selectTrack(int index) {
        if (mRemotePlayer != null) {
            try {
                mRemotePlayer.selectTrack(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pause playback.
     */
    public void pause2() {
        AdoLogger.debug(LOG_TAG,
                "Start pause() invoke:" + AdoUtils.getCurrentTime());
        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.pause();
            }
        } catch (RemoteException | IllegalStateException e) {
            handleRemoteException(e);
        }
        AdoLogger.debug(LOG_TAG,
                "End pause() invoke:" + AdoUtils.getCurrentTime());
    }

    /**
     * An action deferred until the remote player is connected.
     */
    public static interface DeferredAction {
        public void apply();
    }

    /**
     * print dump Info from the adoplayer service layer.
     *
     * @param level
     *            not used.
     */
    public void printDumpInfo(int level) {
        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.printDumpInfo();
            }
        } catch (RemoteException e) {
            handleRemoteException(e);
        }
    }

    /**
     * add subtitle source.
     *
     * @param path
     *            the subtitle path.
     * @param language
     *            the subtitle language.
     */
    public void addSubtitleSource(String path, String language) {
        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.addSubtitleSource(path, language);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * add subtitle source from a local file.
     *
     * @param path
     *            the path of source file.
     * @throws IOException
     *             if the file does not exist
     */
    public void addSubtitleFile(String path, String language)
            throws IOException, IllegalArgumentException,
            IllegalStateException {
        if (!new File(path).exists()) {
            throw new IOException(path);
        }
        addSubtitleSource(path, language);
    }

    /**
     * Log the message and post the error to the error listener.
     *
     * @param err
     *            the error code.
     * @param errMsg
     *            the debug info.
     *
     */
    private final void notifyError(int err, String errMsg) {

        if (errMsg != null) {
            AdoLogger.error(LOG_TAG, errMsg);
        }

        if (mErrorListener != null) {
            postEvent(this, MSG_ERROR, err, 0, null);
        }
    }

    private void setDataSourceInternal(final String path,
            final String[] headerKeys, final String[] headerValues)
            throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {

        mDataSourcePath = path;
        mUseFd = false;
        mHeaderValues = headerValues;
        mHeaderKeys = headerKeys;

        if (mHeaderKeys != null && mHeaderValues != null
                && mHeaderKeys.length != 0
                && mHeaderValues.length == mHeaderKeys.length) {
            for (int i = 0; i < mHeaderKeys.length; i++) {
                if (mHeaderKeys[i] != null
                        && mHeaderKeys[i].equals(KEY_VIDEO_ID)) {
                    mVideoId = mHeaderValues[i];

                } else if (mHeaderKeys[i] != null
                        && mHeaderKeys[i].equals(KEY_VIDEO_NAME)) {
                    mVideoName = mHeaderValues[i];
                }
            }
        }

    }

    /**
     * Send the stored parameters to the remote player.
     *
     * @param parameterEvent
     *            the parameter event.
     * @param parcel
     *            the parameter values.
     *
     * @return true if success, false otherwise
     */
    private boolean setRemoteParameter(int parameterEvent,
            InputParameterParcel parcel) {
        boolean ret = false;
        if (mRemotePlayer != null) {
            if (parcel == null) {
                return ret;
            }
            try {
                ret = mRemotePlayer.setParameter4Parcel(parameterEvent, parcel);
            } catch (RemoteException e) {
                AdoLogger.error(LOG_TAG,
                        "setRemoteParameter exception:" + e.getMessage());
            } catch (Exception e) {
                AdoLogger.error(LOG_TAG,
                        "Set RemoteParameter fail...");
            }
        }
        return ret;
    }

    /**
     * Log an exception from a remote call.
     *
     */
    private void handleRemoteException(Exception e) {

        AdoLogger.error(
                LOG_TAG,
                new StringBuilder()
                        .append("AdoPlayer service has died ,please handle error code ! ")
                        .append(e != null ? e.getMessage() : "").toString());
    }

    private void setNextDataSourceInternal(final String path,
            final String[] headerKeys, final String[] headerValues)
            throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {

        mNextDataSourcePath = path;
        mNextHeaderValues = headerValues;
        mNextHeaderKeys = headerKeys;

        try {
            if (mRemotePlayer != null) {
                mRemotePlayer.setNextDataSource(path, headerKeys, headerValues);
            }
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (IllegalStateException e) {
            handleRemoteException(e);
        }

    }

    private void setDataSourcePath(String path,
            final String[] headerKeys, final String[] headerValues)
            throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        if (path == null) {
            AdoLogger.error(
                    LOG_TAG,
                    "Path is null,please input right video path!");
            return;
        }
        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        final File file = new File(path);
        if (path != null && path.endsWith(".m3u8")) {
            AdoLogger.info(LOG_TAG,
                    "path ends with .m3u8");
        }
        if (file.exists() && !path.endsWith(".m3u8")) {
            // Local files are passed to the service as a path, not as an fd.
            setDataSourceInternal(path, headerKeys, headerValues);
            AdoLogger.debug(LOG_TAG,
                    "Local file do'nt change to Fd ,pass to Service!");
        } else {
            setDataSourceInternal(path, headerKeys, headerValues);
        }
    }

    private void setLocalFileSource(String path,
            final String[] headerKeys, final String[] headerValues)
            throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        final File file = new File(path);
        if (file.exists()) {
            // Local files are passed to the service as a path, as the current source is.
            setNextDataSourceInternal(path, headerKeys, headerValues);
        } else {
            setNextDataSourceInternal(path, headerKeys, headerValues);
        }

    }

    /**
     * set the stored bundle parameters on the remote player.
     *
     */
    private void applyBundleParameters() {
        Set<Integer> keysValue = mBundleParameters.keySet();
        for (Integer key : keysValue) {
            Bundle bundleValue = mBundleParameters.get(key);
            if (mRemotePlayer != null) {
                try {
                    mRemotePlayer.setBundleParameter(key, bundleValue);
                } catch (RemoteException ee) {
                    handleRemoteException(ee);
                } catch (Exception e) {
                    AdoLogger.error(LOG_TAG,
                            "Set BundleParameter fail ...");
                }

            }
        }
    }

    /**
     * set the bundle info listener
     *
     */
    private boolean registerBundleInfoListener() {
        if (mBundleInfoListener != null) {
            AdoLogger.info(LOG_TAG,
                    "setOnAdoBundleInfoListener");
            try {
                mRemotePlayer.setOnAdoBundleInfoListener(
                        new OnAdoBundleInfoListener.Stub() {

                    @Override
                    public boolean onAdoBundleInfo(RemoteAdoPlayer mp,
                            int category, int what, Bundle bundle)
                            throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_BUNDLE_INFO, category,
                                what, bundle);
                        return true;
                    }
                });
                return true;
            } catch (RemoteException e1) {
                e1.printStackTrace();
                return false;
            } catch (IllegalStateException ee) {
                handleRemoteException(ee);
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * set the buffering listener
     *
     */
    private boolean registerBufferingListener() {
        if (mBufferingListener != null) {
            try {
                mRemotePlayer.setOnBufferingUpdateListener(
                        new OnBufferingUpdateListener.Stub() {
                    @Override
                    public void onBufferingUpdate(RemoteAdoPlayer mp,
                            int percent) throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_BUFFERING_UPDATE,
                                percent, 0, null);
                    }
                });
            } catch (RemoteException e) {
                handleRemoteException(e);
            } catch (IllegalStateException e) {
                handleRemoteException(e);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * set the completion listener
     *
     */
    private boolean registerCompletionListener() {
        if (mCompletionListener != null) {
            try {
                mRemotePlayer.setOnCompletionListener(
                        new OnCompletionListener.Stub() {
                    @Override
                    public void onCompletion(RemoteAdoPlayer player)
                            throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_COMPLETION, 0, 0, null);
                    }
                });
                return true;
            } catch (RemoteException e) {
                handleRemoteException(e);
                return false;
            } catch (IllegalStateException e) {
                handleRemoteException(e);
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * set the error listener
     *
     */
    private boolean registerErrorListener() {
        if (mErrorListener != null) {
            try {
                mRemotePlayer.setOnErrorListener(
                        new OnErrorListener.Stub() {
                    @Override
                    public boolean onError(RemoteAdoPlayer mp,
                            int what, int extra)
                            throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_ERROR,
                                what, extra, null);
                        return true;
                    }
                });
                return true;
            } catch (RemoteException e) {
                handleRemoteException(e);
                return false;
            } catch (IllegalStateException e) {
                handleRemoteException(e);
                return false;
            } catch (Exception e) {
                AdoLogger.error(LOG_TAG,
                        "Set onErrorListener fail...");
                notifyError(1, null);
                return false;
            }
        }
        return false;
    }

    /**
     * set the info extend listener
     *
     */
    private boolean registerInfoExtendListener() {
        if (mInfoExtendListener != null) {
            try {
                mRemotePlayer.setOnInfoExtendListener(
                        new OnInfoExtendListener.Stub() {
                    @Override
                    public boolean onInfoExtend(RemoteAdoPlayer mp,
                            int category, int what, InfoExtend ext)
                            throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_INFO_EXTEND,
                                category, what, ext);
                        return true;
                    }
                });
                return true;
            } catch (RemoteException e) {
                handleRemoteException(e);
                return false;
            } catch (IllegalStateException e) {
                handleRemoteException(e);
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * set the info listener
     *
     */
    private boolean registerInfoListener() {
        if (mInfoListener != null) {
            try {
                mRemotePlayer.setOnInfoListener(
                        new OnInfoListener.Stub() {
                    @Override
                    public boolean onInfo(RemoteAdoPlayer player,
                            int category, int what) throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_INFO,
                                category, what, null);
                        return true;
                    }
                });
                return true;
            } catch (RemoteException e) {
                handleRemoteException(e);
                return false;
            } catch (IllegalStateException e) {
                handleRemoteException(e);
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * set the prepared listener
     *
     */
    private boolean registerPreparedListener() {
        if (mPreparedListener != null) {
            try {
                mRemotePlayer.setOnPreparedListener(
                        new OnPreparedListener.Stub() {
                    @Override
                    public void onPrepared(RemoteAdoPlayer player)
                            throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_PREPARED, 0, 0, null);
                    }
                });
                return true;
            } catch (RemoteException e) {
                handleRemoteException(e);
                return false;
            } catch (IllegalStateException e) {
                handleRemoteException(e);
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * set the seek complete listener
     *
     */
    private boolean registerSeekCompleteListener() {
        if (mSeekCompleteListener != null) {
            try {
                mRemotePlayer.setOnSeekCompleteListener(
                        new OnSeekCompleteListener.Stub() {
                    @Override
                    public void onSeekComplete(RemoteAdoPlayer player)
                            throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_SEEK_COMPLETE,
                                0, 0, null);
                    }
                });
                return true;
            } catch (RemoteException e) {
                handleRemoteException(e);
                return false;
            } catch (IllegalStateException e) {
                handleRemoteException(e);
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * set the subtitle listener
     *
     */
    private boolean registerSubtitleListener() {
        if (mSubtitleDataListener != null) {
            AdoLogger.info(LOG_TAG,
                    "setOnSubtitleDataListener");
            try {
                mRemotePlayer.setOnSubtitleDataListener(
                        new OnSubtitleDataListener.Stub() {

                    @Override
                    public void onSubtitleData(RemoteAdoPlayer player,
                            SubtitleData data)
                            throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_SUBTITLE_DATA, 0, 0,
                                data);
                    }
                });
                return true;
            } catch (RemoteException e1) {
                e1.printStackTrace();
                return false;
            } catch (IllegalStateException ee) {
                handleRemoteException(ee);
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * set the timed text listener
     *
     */
    private boolean registerTimedTextListener() {
        if (mTimedTextListener != null) {
            AdoLogger.info(LOG_TAG,
                    "setOnTimedTextListener");
            try {
                mRemotePlayer.setOnTimedTextListener(
                        new OnTimedTextListener.Stub() {

                    @Override
                    public void onTimedText(RemoteAdoPlayer player,
                            TimedText text)
                            throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_TIMED_TEXT, 0, 0,
                                text);
                    }
                });
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalStateException e) {
                handleRemoteException(e);
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * set the video size listener
     *
     */
    private boolean registerVideoSizeListener() {
        if (mVideoSizeListener != null) {
            try {
                mRemotePlayer.setOnVideoSizeChangedListener(
                        new OnVideoSizeChangedListener.Stub() {
                    @Override
                    public void onVideoSizeChanged(RemoteAdoPlayer player,
                            int width, int height) throws RemoteException {
                        postEvent(AdoPlayer.this, MSG_VIDEO_SIZE_CHANGED,
                                width, height, null);
                    }
                });
                return true;
            } catch (RemoteException e) {
                handleRemoteException(e);
                return false;
            } catch (IllegalStateException e) {
                handleRemoteException(e);
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
    * init event handler on the current looper, or the main looper.
    *
    */
    private void initEventHandler() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
    }

    /**
     * bind the service for play video.
     *
     */
    private void bindForPlay() {
        mPrepareAsync = false;
        try {
            bindAdoPlayerService(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAdoPlayerService(Context context) {
        AdoLogger.debug(LOG_TAG,
                "Start :bindAdoPalyerService:"
                        + AdoUtils.getCurrentTime());
        if (mEventHandler == null) {
            initEventHandler();
        }
        if (context != null) {
            final IntentFilter finalIntentFilter = new IntentFilter();
            if (mLowMemoryReceiver != null) {
                try {
                    context.unregisterReceiver(mLowMemoryReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            mLowMemoryReceiver = new LowMemoryReceiver();
            finalIntentFilter.addAction(ACTION_LOW_MEMORY);
            finalIntentFilter.addAction(ACTION_CRASH);
            context.registerReceiver(mLowMemoryReceiver, finalIntentFilter);
        }

        Intent it = new Intent();
        int debugService = AdoUtils.getDebugServiceMode("debug.adoplayer.debugservice");

        if (debugService == 0) {
            it.setAction("com.yunos.adoplayer.service.action");
            AdoLogger.info(LOG_TAG,"Set Action:com.yunos.adoplayer.service.action");
        } else if (debugService == 1) {
            it.setAction("com.yunos.adoplayer.service.debug");
            AdoLogger.debug(LOG_TAG, "Set Action:com.yunos.adoplayer.service.debug");
        }

        boolean isBind = false;
        try {
            isBind = context.bindService(it, mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isBind) {
            AdoLogger.debug(LOG_TAG,
                    "End :bindAdoPalyerService:"
                            + AdoUtils.getCurrentTime());
        } else {
            AdoLogger
                    .debug(LOG_TAG, "Bind adoPlayer service fail#############");
            notifyError(
                    100,
                    "Bind adoPlayer service fail."
                            + "Please check that whether or not installed AdoPlayerService.apk");
        }
    }

    private void startPlayFlow() {
        AdoLogger.debug(LOG_TAG,
                "Start to play flow... "
                        + AdoUtils.getCurrentTime());
        try {
            if (mPendingActions != null) {
                AdoLogger.debug(LOG_TAG,
                        "Listener size is: "
                                + mPendingActions.size());
                for (DeferredAction action : mPendingActions) {
                    if (action != null && mRemotePlayer != null) {
                        action.apply();
                    }
                }
            }
        } catch (Exception ee) {
            AdoLogger.error("AdoPlayer-API", "Set listener fail ...");
            return;
        }

        try {
            if (mUseFd) {
                mRemotePlayer.setDataSource2(mFileDescriptor, mFdOffset,
                        mFdLength);
            } else {
                mRemotePlayer.setDataSource1(mDataSourcePath, mHeaderKeys,
                        mHeaderValues);
            }
        } catch (Exception e) {
            AdoLogger.error("AdoPlayer-API", "Set datasource fail ...");
            return;
        }

        Bundle bundle = new Bundle();
        mAppPackageName = AdoUtils.getPackageName(mContext);
        if (mAppPackageName != null) {
            bundle.putString("set_app_packagename", mAppPackageName);
            try {
                mRemotePlayer.setBundleParameter(EVENT_SET_PACKAGE_NAME,
                        bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        this.applyBundleParameters();
        if (mSurface == null || !mSurface.isValid()) {
            AdoLogger.debug(LOG_TAG,
                    "Surface is invaliad,player video fail");
            notifyError(1, null);
            return;
        }
        try {
            mRemotePlayer.setSurface(mSurface);
        } catch (Exception e) {
            AdoLogger.error("AdoPlayer-API", "Set surface fail ...");
        }

        this.setRemoteParameter(mParameterEvent, mInputParameter);

        try {
            mRemotePlayer.setAudioStreamType(mAudioStreamType);
        } catch (Exception e) {
            AdoLogger.error("AdoPlayer-API",
                    "Set AudioStreamType fail ...");
        }

        if (mPrepareAsync) {
            try {
                mRemotePlayer.prepareAsync();
            } catch (Exception e) {
                AdoLogger.error("AdoPlayer-API", "Set prepareAsync fail...");
            }
        } else {
            try {
                mRemotePlayer.prepare();
                mRemotePlayer.start();
                mRemotePlayer.seekTo(mSeekPosition);
            } catch (Exception e) {
                AdoLogger.error("AdoPlayer-API", "Set prepare fail...");
            }
            AdoLogger.debug(LOG_TAG,
                    "App  invoke prepare method player video! ");
        }

        AdoLogger.debug(LOG_TAG,
                "End to play flow... "
                        + " "
                        + AdoUtils.getCurrentTime());
    }

    private static void postEvent(Object object, int what,
            int arg1, int arg2, Object obj) {
        AdoPlayer player = (AdoPlayer) object;
        if (player == null) {
            return;
        }

        // Info code 2 starts the player.
        if (what == MSG_INFO && arg1 == 2) {
            player.start();
        }

        if (player.mEventHandler != null) {
            Message m = player.mEventHandler.obtainMessage(what, arg1,
                    arg2, obj);
            player.mEventHandler.sendMessage(m);
        }
    }

    private void updateKeepScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder
                    .setKeepScreenOn(mScreenOnWhilePlaying
                            && mKeepScreenOn);
        }
    }

    public void setDataSource4(FileDescriptor fd, long offset,
            long length) throws IOException, IllegalArgumentException,
            IllegalStateException {
        setFdDataSource(fd, offset, length);
    }

    public void setDataSource5(FileDescriptor fd)
            throws IOException, IllegalArgumentException,
            IllegalStateException {
        setFdDataSource(fd, 0, 0x7ffffffffffffffL);
    }

    /**
     * set the file descriptor to be used as data source.
     *
     * @param fd
     *            the file descriptor.
     * @param offset
     *            the offset
     * @param length
     *            the length
     *
     */
    private void setFdDataSource(FileDescriptor fd, long offset,
            long length) throws IOException, IllegalArgumentException,
            IllegalStateException {
        ParcelFileDescriptor pfd = ParcelFileDescriptor.dup(fd);
        AdoLogger.debug(LOG_TAG,
                "Fd to parcelFileDescriptor");
        mUseFd = true;
        closeFileDescriptor();
        mFileDescriptor = pfd;
        mFdOffset = offset;
        mFdLength = length;
    }

    private void closeFileDescriptor() {
        if (mFileDescriptor != null) {
            try {
                mFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFileDescriptor = null;
        }
    }

    @Override
    public void binderDied() {
        AdoLogger.debug(LOG_TAG, "binderDied()");
        if (!mLowMemoryCalled) {
            mBinderDied = true;
            notifyError(100, MSG_SERVICE_DIED);
        } else {
            AdoLogger
                    .debug(LOG_TAG,
                            "Already callback LowMemoryReceiver method,no need again nofify!");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPlayerFactory = null;
                mRemotePlayer = null;
            }
        });
    }

    private void unbindAndUnregister() {
        try {
            if (mContext != null) {
                AdoLogger.debug(LOG_TAG,
                        "unregister lowMemory receiver receiver!");
                mContext.unregisterReceiver(mLowMemoryReceiver);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            mLowMemoryReceiver = null;
        }
        try {
            if (mPlayerFactory != null) {
                AdoLogger.debug(LOG_TAG, "unlinkToDeath!");
                mPlayerFactory.asBinder().unlinkToDeath(this, 0);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            mPlayerFactory = null;
        }
        try {
            if (mContext != null) {
                AdoLogger.debug(LOG_TAG, "unbind adoPlayer service!");
                mContext.unbindService(mServiceConnection);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        } finally {
            mContext = null;
            mServiceConnection = null;
        }
    }

    private void releaseListeners() {
        // release all message in the old queue.
        if (mEventHandler != null) {
            mEventHandler.removeMessages(MSG_ERROR);
            mEventHandler.removeMessages(MSG_TIMED_TEXT);
            mEventHandler.removeMessages(MSG_VIDEO_SIZE_CHANGED);
            mEventHandler.removeMessages(MSG_SEEK_COMPLETE);
            mEventHandler.removeMessages(MSG_BUFFERING_UPDATE);
            mEventHandler.removeMessages(MSG_COMPLETION);
            mEventHandler.removeMessages(MSG_INFO);
            mEventHandler.removeMessages(MSG_INFO_EXTEND);
            mEventHandler.removeMessages(MSG_SUBTITLE_DATA);
            mEventHandler.removeMessages(MSG_BUNDLE_INFO);
            mEventHandler.removeCallbacksAndMessages(null);
            AdoLogger.debug(LOG_TAG,
                    "Remove message queue & all message !");
            mEventHandler = null;
        }
        if (!mListenersCleared) {
            mPreparedListener = null;
            mBufferingListener = null;
            mCompletionListener = null;
            mSeekCompleteListener = null;
            mErrorListener = null;
            mInfoListener = null;
            mInfoExtendListener = null;
            mVideoSizeListener = null;
            mSubtitleDataListener = null;
            mBundleInfoListener = null;
            mTimedTextListener = null;
            mListenersCleared = true;
            AdoLogger
                    .debug(LOG_TAG, "Set all listener = null !");
        }
    }

    private class AudioDebugTask implements Runnable {

        private AdoPlayer mOwner = null;

        public AudioDebugTask(AdoPlayer owner) {
            mOwner = owner;
        }

        @Override
        public void run() {
            AudioDebugInfo audioInfo =
                    AdoUtils.readAudioDebugInfo(AUDIO_DEBUG_PATH);
            int audioType = (audioInfo != null) ? audioInfo.getAudioStreamType() : -1;
            if (audioInfo == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("audio_stream_type",
                    audioInfo.getAudioStreamType());
            bundle.putInt("total_presention_count",
                    audioInfo.getTotalPresentationCount());
            bundle.putInt("HPS_hint",
                    audioInfo.getHpsHint());
            /*
             * Notify UI dts presention count
             */
            mDtsPresentationCount = audioInfo.getTotalPresentationCount();
            postEvent(mOwner, MSG_BUNDLE_INFO,
                    302,
                    413,
                    bundle);
            /*
             * Notify UI decode dts
             */
            postEvent(mOwner, MSG_INFO, INFO_CODE_2000, audioType, null);
        }

    }

    class LowMemoryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdoLogger
                    .debug(LOG_TAG,
                            "LowMemoryReceiver & AdoService"
                                    + " crash onReceive()");
            if (!mBinderDied) {
                mLowMemoryCalled = true;
                notifyError(100, MSG_SERVICE_DIED);
            } else {
                AdoLogger
                        .debug(LOG_TAG,
                                "Already callback binder"
                                        + " died method,no need again nofify!");
            }
            mPlayerFactory = null;
            mRemotePlayer = null;
        }

    }

    private class EventHandler extends Handler {
        private AdoPlayer mOwner;

        public EventHandler(AdoPlayer player, Looper looper) {
            super(looper);
            mOwner = player;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_NOOP:
                break;
            case MSG_PREPARED:
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared2(mOwner);
                }
                break;

            case MSG_COMPLETION:
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion2(mOwner);
                }
                break;
            case MSG_VIDEO_SIZE_CHANGED:
                if (mVideoSizeListener != null) {
                    mVideoSizeListener.onVideoSizeChanged2(mOwner, msg.arg1,
                            msg.arg2);
                }
                return;
            case MSG_SEEK_COMPLETE:
                if (mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekComplete2(mOwner);
                }
                break;

            case MSG_BUFFERING_UPDATE:
                if (mBufferingListener != null) {
                    mBufferingListener.onBufferingUpdate2(mOwner, msg.arg1);
                }
                break;

            case MSG_ERROR:
                AdoLogger.error(LOG_TAG,
                        "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                if (msg.arg1 == -110 || msg.arg1 == 300 || msg.arg1 == 100) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_ERROR_CODE, msg.arg1);
                    bundle.putString(KEY_APP_NAME, mAppPackageName);
                    if (mVideoId != null) {
                        bundle.putString(KEY_VIDEO_ID, mVideoId);
                    }
                    if (mVideoName != null) {
                        bundle.putString(KEY_VIDEO_NAME, mVideoName);
                    }
                    intent.putExtra(KEY_UPLOAD_EXTRA, bundle);
                    intent.setAction(ACTION_UPLOAD);
                    if (mContext != null) {
                        try {
                            mContext.startService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                boolean error_was_handled = false;
                if (mErrorListener != null) {
                    error_was_handled = mErrorListener.onError2(mOwner,
                            msg.arg1, msg.arg2);
                }
                if (mCompletionListener != null && !error_was_handled) {
                    mCompletionListener.onCompletion2(mOwner);
                }

                if (mBinderDied || mLowMemoryCalled) {
                    AdoLogger.error(LOG_TAG,
                            "Binder died ,release all event hander");
                    releaseListeners();
                    return;
                }
                break;
            case MSG_INFO:
                if (msg.arg1 != INFO_UNKNOWN) {
                    AdoLogger.info(
                            LOG_TAG,
                            "Info (" + msg.arg1 + "," + msg.arg2 + ")");
                }
                if (mInfoListener != null) {
                    mInfoListener.onInfo2(mOwner, msg.arg1, msg.arg2);
                }
                break;
            case MSG_INFO_EXTEND:
                if (mInfoExtendListener != null) {
                    if (msg.arg1 == 302
                            && msg.arg2 == 413
                            && msg.obj != null
                            && (msg.obj instanceof InfoExtend) &&
                            ((InfoExtend) msg.obj).isDtsAudio()) {
                        AdoLogger.info(
                                LOG_TAG,
                                "Is dts media file ,must parse dts config file.");
                        if (mEventHandler != null) {
                            mEventHandler.sendEmptyMessage(MSG_DTS_CHECK);
                        }
                    }
                    mInfoExtendListener.onInfoExtend2(mOwner, msg.arg1, msg.arg2,
                            msg.obj);
                }
                break;
            case MSG_BUNDLE_INFO:
                if (mBundleInfoListener != null && msg.obj != null
                        && (msg.obj instanceof Bundle)) {
                    mBundleInfoListener.onBundleInfo(AdoPlayer.this, msg.arg1, msg.arg2,
                            (Bundle) msg.obj);
                }
                break;
            case MSG_SUBTITLE_DATA:
                if (mSubtitleDataListener == null) {
                    return;
                }
                if (msg.obj != null && (msg.obj instanceof SubtitleData)) {
                    SubtitleData sData = (SubtitleData) msg.obj;
                    if (sData.getSubtitleText() != null) {
                        sData.setData(sData.getSubtitleText().getBytes());
                    }
                    mSubtitleDataListener.onSubtitleData2(AdoPlayer.this,
                            (SubtitleData) msg.obj);
                } else {
                    mSubtitleDataListener.onSubtitleData2(AdoPlayer.this, null);
                }
                return;
            case MSG_TIMED_TEXT:
                if (mTimedTextListener == null) {
                    return;
                }
                if (msg.obj != null && (msg.obj instanceof TimedText)) {
                    mTimedTextListener.onTimedText2(AdoPlayer.this, (TimedText) msg.obj);
                } else {
                    mTimedTextListener.onTimedText2(AdoPlayer.this, null);
                }
                return;
            case MSG_DTS_CHECK:
                // Re-read the audio debug info every 2 seconds while the file exists.
                if (new File(AUDIO_DEBUG_PATH).exists()) {
                    try {
                        AdoUtils.getThreadPool().execute(
                                new AudioDebugTask(mOwner));
                        if (mEventHandler != null) {
                            Message dtsCheckMessaage =
                                    mEventHandler.obtainMessage();
                            dtsCheckMessaage.what = MSG_DTS_CHECK;
                            mEventHandler.sendMessageDelayed(dtsCheckMessaage,
                                    2000L);
                        }
                    } catch (Exception e) {
                        AdoLogger
                                .error(LOG_TAG,
                                        "The thread pool execute exception");
                    }
                }
                break;
            default:
                Log.e(LOG_TAG, "Unknown message type " + msg.what);
            }
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AdoLogger.debug(LOG_TAG,
                    "onServiceConnected");
            try {
                mPlayerFactory = AdoPlayerFactory.Stub.asInterface(service);
                if (mPlayerFactory == null) {
                    AdoLogger.error("AdoPlayer-API",
                            "Remoter AdoPlayerFactory " + " == null");
                    notifyError(100, MSG_SERVICE_DIED);
                    return;
                } else {
                    mRemotePlayer = mPlayerFactory.crateAdoPlayer();
                    if (mRemotePlayer == null) {
                        AdoLogger.error("AdoPlayer-API",
                                "Remoter AdoPlayer == null");
                        notifyError(100,MSG_SERVICE_DIED);

                        return;
                    } else {
                        service.linkToDeath(AdoPlayer.this, 0);
                    }
                }
            } catch (RemoteException e1) {
                AdoLogger.error(LOG_TAG,
                        "onServiceConnected , exception 1:" + e1.getMessage());
                notifyError(100, MSG_SERVICE_DIED);
                return;
            } catch (IllegalStateException e2) {
                AdoLogger.error(LOG_TAG,
                        "onServiceConnected , exception 2:" + e2.getMessage());
                notifyError(100, MSG_SERVICE_DIED);
                return;
            } catch (Exception e) {
                AdoLogger.error(LOG_TAG,
                        "onServiceConnected , exception 3:" + e.getMessage());
                notifyError(100, MSG_SERVICE_DIED);
                return;
            }

            startPlayFlow();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPlayerFactory = null;
            AdoLogger.debug(LOG_TAG,
                    "onServiceDisconnected");
            if (!mBinderDied && !mLowMemoryCalled) {
                notifyError(100, MSG_SERVICE_DIED);
            }
        }
    };
}
