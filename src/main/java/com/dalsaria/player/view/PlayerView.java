/*
 * A FrameLayout that owns a PlayerCore and the child view it draws into, and implements PlayerHost
 * by passing almost every getter and setter on to that core. With no core, getters return 0, false
 * or null and setters do nothing. The constructor creates the core through setDecodeType before
 * building the child through setRenderType, because the child chosen depends on the core's decode
 * type. applyScale, onMeasure and the delayed re-apply after configuration changes share the scale
 * fields. Core events reach the registered callback through the inner PlayerEventForwarder, and
 * release runs on detach unless autoRelease is turned off.
 */
package com.dalsaria.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.animplayer.AnimView;
import com.dalsaria.media.utils.DeviceUtil;
import com.dalsaria.media_api.R;
import com.dalsaria.player.MediaType;
import com.dalsaria.player.SoundChannel;
import com.dalsaria.player.Releasable;
import com.dalsaria.player.PlayerHost;
import com.dalsaria.player.PlayerCore;
import com.dalsaria.player.FirstFrameListener;
import com.dalsaria.player.SubtitleSourcePlayer;
import com.dalsaria.player.PlayerEventCallback;
import com.dalsaria.player.PlayerFactory;
import com.dalsaria.player.SubtitleCallback;
import com.dalsaria.player.view.filter.FrameRenderer;
import lib.player.scale.ScaleHelper;
import media.player.alpha.AlphaVideoView;
import media.player.log.DefaultPlayerLogger;
import media.player.log.Logger;

public class PlayerView extends FrameLayout implements PlayerHost {
   /**
    * Shared by every instance: the four-argument constructor reads it and then increments it, so
    * each view gets the next number as instanceId, which appears only in log lines.
    */
   private static int instanceCounter = 0;
   private int instanceId;
   
   /**
    * Stored by applyScale and the constructor and read by onMeasure. Width and height of -1 are
    * what setScaleType always stores; ScaleHelper receives them unchanged.
    */
   private int scaleType = 0;
   private int displayWidth = -1;
   private int displayHeight = -1;

   private Logger logger = new DefaultPlayerLogger();

   private PlayerCore player;
   /**
    * Has an effect only in release, and only when the decode type is 0 or 1.
    */
   private boolean releaseAsync = false;

   private AlphaVideoView effectView;
   private SurfaceView surfaceView;
   private AnimView animView;
   private GLSurfaceView glSurfaceView;

   private PlayerEventCallback eventCallback;
   /**
    * Holds a GlSurfaceHolder only after render type 2 was set while a core existed. This view owns
    * it: setRenderType and release release it and clear the field.
    */
   private Releasable videoFilter;

   /**
    * 下出场结束自动释放，默认为true,除非高级使用,否则不要设置为false
    */
   private boolean autoRelease = true;

   // 发包超时后是否已经刷新过 surfaceView
   private boolean packetTimeoutHandled = false;

   @Override
   public int getAudioChannels() {
      // Like every getter below that checks player, returns a neutral default (0, null or false)
      // when no core exists, for example after release.
      return player != null ? player.getAudioChannels() : 0;
   }

   @Override
   public String getAudioCodecName() {
      return player != null ? player.getAudioCodecName() : null;
   }

   @Override
   public String getAudioCodecProfile() {
      return player != null ? player.getAudioCodecProfile() : null;
   }

   @Override
   public int getAudioSampleRate() {
      return player != null ? player.getAudioSampleRate() : 0;
   }

   @Override
   public int getAudioTrackCount() {
      return player != null ? player.getAudioTrackCount() : 0;
   }

   @Override
   public String[] getAudioTrackLanguage() {
      return player != null ? player.getAudioTrackLanguage() : null;
   }

   @Override
   public long getBitRate() {
      return player != null ? player.getBitRate() : 0;
   }

   @Override
   public long getCurrentPosition() {
      return player != null ? player.getCurrentPosition() : 0;
   }

   public int getDecodeType() {
      // With no core this reports 0, so setRenderType called without a core falls through to its
      // renderType branches instead of the decode-type 4 or 5 branches.
      return player != null ? player.getPlayerType() : 0;
   }

   @Override
   public long getDuration() {
      return player != null ? player.getDuration() : 0;
   }

   @Override
   public int getFps() {
      return player != null ? player.getFps() : 0;
   }

   @Override
   public int getPixelFormat() {
      return player != null ? player.getPixelFormat() : 0;
   }

   @Override
   public float getRate() {
      return player != null ? player.getRate() : 0;
   }

   @Override
   public int getSampleFormat() {
      return player != null ? player.getSampleFormat() : 0;
   }

   public int getScaleType() {
      return scaleType;
   }

   @Override
   public int getSelectedAudioTrack() {
      return player != null ? player.getSelectedAudioTrack() : 0;
   }

   @Override
   public int getSelectedSubtitleTrack() {
      return player != null ? player.getSelectedSubtitleTrack() : 0;
   }

   @Override
   public String getSubtitleCodecName() {
      return player != null ? player.getSubtitleCodecName() : null;
   }

   @Override
   public String getSubtitleCodecProfile() {
      return player != null ? player.getSubtitleCodecProfile() : null;
   }

   @Override
   public long getSubtitleDelay() {
      return player != null ? player.getSubtitleDelay() : 0;
   }

   @Override
   public int getSubtitleTrackCount() {
      return player != null ? player.getSubtitleTrackCount() : 0;
   }

   @Override
   public String[] getSubtitleTrackLanguage() {
      return player != null ? player.getSubtitleTrackLanguage() : null;
   }

   @Override
   public String getUrl() {
      return player != null ? player.getUrl() : null;
   }

   @Override
   public String getVideoCodecName() {
      return player != null ? player.getVideoCodecName() : null;
   }

   @Override
   public String getVideoCodecProfile() {
      return player != null ? player.getVideoCodecProfile() : null;
   }

   @Override
   public long getVideoDelay() {
      return player != null ? player.getVideoDelay() : 0;
   }

   public FrameRenderer getVideoFilter() {
      // Non-null only in GL render mode with a core; SurfaceView and TextureView modes return
      // null.
      if (videoFilter instanceof GlSurfaceHolder) {
         return ((GlSurfaceHolder) videoFilter).getFrameRenderer();
      }
      return null;
   }

   @Override
   public int getVideoHeight() {
      return player != null ? player.getVideoHeight() : 0;
   }

   @Override
   public int getVideoWidth() {
      return player != null ? player.getVideoWidth() : 0;
   }

   @Override
   public int getVolume() {
      return player != null ? player.getVolume() : 0;
   }

   @Override
   public boolean isPlaying() {
      return player != null ? player.isPlaying() : false;
   }

   public PlayerView(Context context) {
      this(context, null);
   }

   public PlayerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   @Override
   protected void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if (logger != null) logger.debug("PlayerView", "Instance " + instanceId + " onConfigurationChanged: " + newConfig);
      // Scaling is not applied here but 200 ms later, from the stored fields.
      this.applyScaleDelayed();
   }

   private void applyScaleDelayed() {
      // 配置变化后延迟200ms重新应用缩放
      postDelayed(new Runnable() {
         @Override
         public void run() {
            applyScale(scaleType, displayWidth, displayHeight);
         }
      }, 200);
   }

   @Override
   protected void onDetachedFromWindow() {
      // Releases before the superclass detach runs. With autoRelease false the core and its
      // callback survive detachment and the owner must call release.
      if (autoRelease) release();
      super.onDetachedFromWindow();
      if (logger != null) {
         logger.debug("PlayerView", "Instance " + instanceId + " onDetachedFromWindow autoRelease: " + autoRelease);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The standard measure runs first. The first child is then re-measured to the size
      // ScaleHelper computes from the scale type, the video size and the stored display size.
      // Other child types keep the size FrameLayout gave them.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      View child;
      if (getChildCount() > 0 && ((child = getChildAt(0)) instanceof SurfaceView || child instanceof TextureView) && player != null) {
         final ScaleHelper.Size size = ScaleHelper.calculateSize(this.scaleType, this, child, player.getVideoWidth(), player.getVideoHeight(), displayWidth, displayHeight);
         // A zero or negative dimension, such as a video width of 0 before the size is known,
         // skips the override and leaves the default measurement.
         if (size.width > 0 && size.height > 0) {
            // Re-measures only when the size differs. The layout params are also rewritten so that
            // later layout passes keep the computed size.
            if (child.getMeasuredWidth() != size.width || child.getMeasuredHeight() != size.height) {
               int widthSpec = MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY);
               int heightSpec = MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY);
               ViewGroup.LayoutParams params = child.getLayoutParams();
               if (params != null) {
                  params.width = size.width;
                  params.height = size.height;
               }
               child.measure(widthSpec, heightSpec);
               if (logger != null) {
                  logger.verbose("PlayerView", "give child new width: " + size.width + " new height: " + size.height + " when onMeasure");
               }
            }

         }
      }
   }

   @Override
   public void pause(boolean pause) {
      if (this.player != null) {
         this.player.pause(pause);
      }
   }

   @Override
   public void release() {
      if (logger != null) logger.debug("PlayerView", "Instance " + instanceId + " release");
      // The pre-Q surface subclass has its ignore-window-change flag reset, whatever state the
      // core is in.
      if (surfaceView instanceof UnderQSurfaceView) {
         ((UnderQSurfaceView) surfaceView).setIgnoreWindowChange(false);
      }
      if (this.player != null) {
         // oldPlayer is captured because this.player is set to null right after scheduling.
         // videoFilter is cleared here and released on the pool thread, after the player.
         if ((this.getDecodeType() == 0 || this.getDecodeType() == 1) && this.releaseAsync) {
            final PlayerCore oldPlayer = this.player;
            final Releasable oldFilter = this.videoFilter;
            // The field is cleared before the task is queued, so a later setRenderType or release
            // on this view cannot release the same filter a second time.
            this.videoFilter = null;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
               @Override
               public void run() {
                  if (oldPlayer != null) {
                     // On the pool thread the core is released before the filter, the same order
                     // as the synchronous branch.
                     oldPlayer.release();
                  }

                  if (oldFilter != null) {
                     oldFilter.release();
                  }

               }
            });
         } else {
            this.player.release();
            if (this.videoFilter != null) {
               this.videoFilter.release();
               this.videoFilter = null;
            }
         }

         // With player null, setters become no-ops and getters return defaults until setDecodeType
         // creates a new core.
         this.player = null;
      }

      // Events that arrive after release are dropped, because the forwarder finds no callback.
      this.eventCallback = null;
   }

   public void setAutoRelease(boolean autoRelease) {
      this.autoRelease = autoRelease;
   }

   public void setBufferMaxInNum(int num) {
      if (this.player != null) {
         this.player.setBufferSize(num);
      }

   }

   public void setBufferMaxSizeInByte(int size) {
      if (this.player != null) {
         this.player.setAudioTrack(size);
      }

   }

   /**
    * Has three outcomes. With no core it creates one. When the current core cannot handle the type
    * it replaces the core and re-attaches a forwarder. Otherwise it switches the type in place. A
    * replacement core is given no surface here, so setRenderType must run again to attach one.
    */
   public void setDecodeType(int decodeType) {
      if (this.player == null) {
         // No event forwarder is attached in this branch. The constructor attaches one after
         // setRenderType.
         this.player = PlayerFactory.create(decodeType, this.getContext());
      } else if (!this.player.isSupportedType(decodeType)) {
         boolean looping = this.player.isPrepared2();
         this.player.release();
         this.player = PlayerFactory.create(decodeType, this.getContext());
         this.player.setLooping(looping);
         this.player.setPlayerEventCallback(new PlayerView.PlayerEventForwarder());
      } else {
         this.player.switchDecodeType(decodeType);
      }

   }

   public void setDynamicExchangeSurface(boolean dynamicExchange) {
      if (this.logger != null) {
         this.logger.verbose("PlayerView", "setDynamicExchangeSurface: " + dynamicExchange + " player: " + this.player);
      }

      if (this.player != null) {
         // setRenderType calls this with false before using a GLSurfaceView, and so does the
         // forwarder when it handles errors -1010 and -1011.
         this.player.setAutoStart(dynamicExchange);
      }

   }

   @Override
   public void setFontPath(String fontPath) {
      if (this.player != null) {
         this.player.setFontPath(fontPath);
      }

   }

   public void setLogger(Logger logger) {
      if (this.player != null) {
         this.logger = logger;
         this.player.setLogger(logger);
      }

      if (this.surfaceView instanceof UnderQSurfaceView) {
         ((UnderQSurfaceView) this.surfaceView).setLogger(logger);
      }

   }

   @Deprecated
   public void setLoop(boolean loop) {
      if (this.player != null) {
         this.player.setLooping(loop);
      }

   }

   public void setLoopCount(int loopCount) {
      if (this.player != null) {
         this.player.setStartPosition(loopCount);
      }

   }

   @Override
   public void setPlayerEventCallback(PlayerEventCallback callback) {
      this.eventCallback = callback;
   }

   public void setReleaseAsync(boolean releaseAsync) {
      this.releaseAsync = releaseAsync;
   }

   public void setRenderType(int renderType) {
      // Any GL filter is released and every child is removed before the new child is built. A
      // stale holder therefore never outlives its GLSurfaceView.
      if (this.videoFilter != null) {
         this.videoFilter.release();
         this.videoFilter = null;
      }

      this.removeAllViews();
      this.surfaceView = null;
      this.animView = null;
      this.effectView = null;
      Object params;
      // Decode types 4 and 5 ignore renderType and always get an AnimView or an AlphaVideoView. A
      // renderType outside 0 to 2 leaves the view with no children.
      if (this.getDecodeType() == 4) {
         animView = new AnimView(this.getContext());
         params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
         this.addView(this.animView, (ViewGroup.LayoutParams) params);
         // Without a core the child is still added but nothing is attached to it. A later core
         // needs another setRenderType call.
         if (this.player != null) {
            this.player.setDisplayView(this.animView);
         }
      } else if (this.getDecodeType() == 5) {
         effectView = new AlphaVideoView(this.getContext());
         params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         ((LayoutParams) params).gravity = Gravity.CENTER;
         this.addView(this.effectView, (ViewGroup.LayoutParams) params);
         if (this.player != null) {
            this.player.setDisplayView(this.effectView);
         }
      } else {
         Object renderTarget;
         if (renderType == 0) {
            // Below Q the UnderQSurfaceView subclass is used. release resets its
            // ignore-window-change flag and setLogger passes the logger to it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               surfaceView = new UnderQSurfaceView(this.getContext());
            } else {
               surfaceView = new SurfaceView(this.getContext());
            }

            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ((LayoutParams) params).gravity = Gravity.CENTER;
            this.addView(this.surfaceView, (ViewGroup.LayoutParams) params);
            if (this.player != null) {
               SurfaceHolder holder = this.surfaceView.getHolder();
               this.player.setSurfaceHolder(holder);
            }
         } else if (renderType == 1) {
            // The TextureView is kept in no field, so it can only be reached as child 0, for
            // example by onMeasure and applyScale.
            renderTarget = new TextureView(this.getContext());
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ((LayoutParams) params).gravity = Gravity.CENTER;
            this.addView((View) renderTarget, (ViewGroup.LayoutParams) params);
            if (this.player != null) {
               this.player.setTextureView((TextureView) renderTarget);
            }
         } else if (renderType == 2) {
            glSurfaceView = new GLSurfaceView(this.getContext());
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ((LayoutParams) params).gravity = Gravity.CENTER;
            this.addView(this.glSurfaceView, (ViewGroup.LayoutParams) params);
            // Dynamic surface exchange is switched off before the GL holder is attached, as the
            // log message notes.
            this.setDynamicExchangeSurface(false);
            if (this.logger != null) {
               this.logger.debug("PlayerView", "GLSurfaceView not support dynamic change surface");
            }

            if (this.player != null) {
               // The holder becomes videoFilter so that getVideoFilter and setVideoFilter can
               // reach its renderer, and release can free it.
               renderTarget = new GlSurfaceHolder(this.glSurfaceView, this.logger);
               this.videoFilter = (Releasable) renderTarget;
               this.player.setSurfaceHolder((GlSurfaceHolder) renderTarget);
            }
         }
      }

   }

   public void setScaleType(int scaleType) {
      // Resets the display size to -1 by -1, discarding any size an earlier applyScale call
      // stored.
      this.applyScale(scaleType, -1, -1);
   }

   @Override
   public void setSoundChannel(SoundChannel channel) {
      if (this.player != null) {
         this.player.setSoundChannel(channel);
      }
   }

   @Override
   public void setSubtitleCallback(SubtitleCallback callback) {
      if (this.player != null) {
         this.player.setSubtitleCallback(callback);
      }
   }

   @Override
   public void setSubtitleDelay(long delay) {
      if (this.player != null) {
         this.player.setSubtitleDelay(delay);
      }

   }

   @Override
   public void setSubtitleTrackIndex(int index) {
      if (this.player != null) {
         this.player.setSubtitleTrackIndex(index);
      }

   }

   public void setUseCase(String useCase) {
      if (this.player != null) {
         this.player.setUrl(useCase);
      }

   }

   @Override
   public void setVideoDelay(long delay) {
      if (this.player != null) {
         this.player.setVideoDelay(delay);
      }

   }

   public void setVideoFilter(int filterType) {
      // Always rebuilds the view in GL mode, dropping the current child and filter. The filter
      // type is applied only if a holder was created, which needs a core.
      this.setRenderType(2);
      if (this.videoFilter instanceof GlSurfaceHolder) {
         ((GlSurfaceHolder) this.videoFilter).setFilterType(filterType);
      }

   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
      // 仅三星设备同步设置 surfaceView 的可见性
      if (DeviceUtil.isSamsung()) {
         if (logger != null) {
            logger.info("PlayerView", "Instance " + instanceId + " set samsung surfaceView " + surfaceView + " visibility: " + (visibility == View.VISIBLE));
         }
         // surfaceView is set only in render type 0, so TextureView and GL children are not
         // touched here.
         if (surfaceView != null) {
            surfaceView.setVisibility(visibility);
         }
      }
   }

   @Override
   public void setVolume(int volume) {
      if (this.player != null) {
         this.player.setVolume(volume);
      }

   }

   @Override
   public void start() {
      if (this.player != null) {
         this.player.start();
      }

   }

   public void stop() {
      if (this.player != null) {
         this.player.stop();
      }

   }

   public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   public PlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr);
      // The array must be recycled; the finally block does this even if a setter throws.
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerView, 0, 0);

      try {
         // Order matters: the core must exist before setRenderType so the child can be attached to
         // it. The forwarder is then set on the core that setDecodeType created.
         this.setDecodeType(a.getInt(R.styleable.PlayerView_decodeType, 0));
         this.setRenderType(a.getInt(R.styleable.PlayerView_renderType, 0));
         this.scaleType = a.getInt(R.styleable.PlayerView_videoScaleType, 0);
         this.player.setPlayerEventCallback(new PlayerView.PlayerEventForwarder());
         this.setLoop(a.getBoolean(R.styleable.PlayerView_loopPlay, false));
         this.releaseAsync = a.getBoolean(R.styleable.PlayerView_releaseAsync, false);
      } finally {
         a.recycle();
      }
      // The id is assigned only after the attributes are read, so any logging in the calls above
      // still shows the default 0.
      instanceId = instanceCounter++;
   }

   @Override
   public void openUrl(String url) {
      if (logger != null) logger.info("PlayerView", "player: " + player + " url: " + url);
      // With no core the URL is only logged and is not kept for later.
      if (player != null) player.openUrl(url);
   }

   @Override
   public void seekTo(long msec) {
      if (this.player != null) {
         this.player.seekTo(msec);
      }

   }

   /**
    * 设置是否静音，true为静音
    */
   public void setPlaybackFlag(boolean muted) {
      if (this.player != null) {
         this.player.setMuted(muted);
      }

   }

   @Override
   public boolean isPrepared() {
      return this.player != null ? this.player.isPrepared() : false;
   }

   public void applyScale(int scaleType, int w, int h) {
      // The values are stored even with no core, so onMeasure and the delayed re-apply can use
      // them later. They take effect immediately only when a core exists.
      this.scaleType = scaleType;
      this.displayWidth = w;
      this.displayHeight = h;
      if (this.player != null) {
         View view = this.getChildAt(0);
         // An AnimView child handles scaling itself and gets only the scale type. Every other
         // child goes through ScaleHelper with the video size and the display size.
         if (view instanceof AnimView) {
            ((AnimView) view).setScaleType(scaleType);
         } else {
            ScaleHelper.applyScale(this.scaleType, this, view, this.player.getVideoWidth(), this.player.getVideoHeight(), this.displayWidth, this.displayHeight);
         }
      }

   }

   /**
    * Installed on the core as its event callback. Events are relayed to eventCallback when it is
    * set. Optional interfaces (SubtitleSourcePlayer, FirstFrameListener) are checked with
    * instanceof and skipped when not implemented.
    */
   private class PlayerEventForwarder implements SubtitleSourcePlayer {
      // 隐藏后延迟200ms重新显示 surfaceView
      private void flashSurfaceView() {
         // The surface is hidden and shown again 200 ms later. The delayed runnable reads
         // surfaceView when it runs, not when it was posted.
         surfaceView.setVisibility(View.GONE);
         postDelayed(new Runnable() {
            @Override
            public void run() {
               surfaceView.setVisibility(View.VISIBLE);
            }
         }, 200);
      }

      @Override
      public void addSubtitleSource(int index, String source) {
         if (PlayerView.this.eventCallback instanceof SubtitleSourcePlayer) {
            ((SubtitleSourcePlayer) PlayerView.this.eventCallback).addSubtitleSource(index, source);
         }

      }

      @Override
      public void onCompletion() {
         if (PlayerView.this.eventCallback != null) {
            PlayerView.this.eventCallback.onCompletion();
         }

      }

      @Override
      public void onError(int what, int extra) {
         // Error -1010, logged as a send packet timeout, is handled here and never reaches the
         // callback. The surface flash happens at most once per view, because nothing here clears
         // packetTimeoutHandled.
         if (what == -1010) {
            PlayerView.this.setDynamicExchangeSurface(false);
            if (logger != null) {
               logger.error("PlayerView", "send packet timeout fallback sendPacketTimeout: " + packetTimeoutHandled + " surfaceView: " + surfaceView);
            }
            if (!packetTimeoutHandled && surfaceView != null) {
               flashSurfaceView();
               packetTimeoutHandled = true;
            }
         } else if (what == -1011) {
            PlayerView.this.setDynamicExchangeSurface(false);
            if (logger != null) {
               logger.error("PlayerView", "media codec shut down: " + packetTimeoutHandled + " surfaceView: " + surfaceView);
            }
            if (surfaceView != null) {
               flashSurfaceView();
            }
         } else if (PlayerView.this.eventCallback != null) {
            // Every other error code is passed through unchanged, with its extra value.
            PlayerView.this.eventCallback.onError(what, extra);
         }

      }

      @Override
      public void onStart() {
         if (PlayerView.this.eventCallback != null) {
            PlayerView.this.eventCallback.onStart();
         }

      }

      @Override
      public void onSeekComplete() {
         if (PlayerView.this.eventCallback != null) {
            PlayerView.this.eventCallback.onSeekComplete();
         }

      }

      @Override
      public void onBufferingEnd() {
         if (PlayerView.this.eventCallback != null) {
            PlayerView.this.eventCallback.onBufferingEnd();
         }

      }

      @Override
      public void onFirstFrameRender() {
         // Called only when the callback also implements FirstFrameListener; otherwise the event
         // is dropped.
         if (PlayerView.this.eventCallback instanceof FirstFrameListener) {
            ((FirstFrameListener) PlayerView.this.eventCallback).onFirstFrameRender();
         }

      }

      @Override
      public void onMediaTypeDetected(MediaType mediaType) {
         if (PlayerView.this.eventCallback != null) {
            PlayerView.this.eventCallback.onMediaTypeDetected(mediaType);
         }

         // The stored scale type is re-applied once the media type is known. Because this goes
         // through setScaleType, any display size set by applyScale is reset to -1 by -1.
         PlayerView.this.setScaleType(PlayerView.this.scaleType);
      }

      @Override
      public String getSubtitleSource() {
         // Returns null when no callback is set or the callback does not implement
         // SubtitleSourcePlayer.
         return PlayerView.this.eventCallback instanceof SubtitleSourcePlayer ? ((SubtitleSourcePlayer) PlayerView.this.eventCallback).getSubtitleSource() : null;
      }
   }
}
