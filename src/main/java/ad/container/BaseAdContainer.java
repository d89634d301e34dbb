/*
 * Runs one ad through a single use: it starts a timeout, asks the presenter for an ad, hands the
 * returned AdInfo to the binding's loader, then creates, renders and attaches the view once the
 * model loads and reports the display. The container registers itself as listener on the
 * presenter, the loader and the displayer, so their callbacks come back into onSuccess, onLoaded,
 * onTargetBind and the ending and error paths. A shared AdState guards most callbacks, which
 * return early or report an error once the state is ended or the weakly held context is no longer
 * valid. Each ending marks the state, then on AdTaskExecutor notifies the display listener,
 * releases and detaches the view, releases the model, and drops the listener and the timeout.
 */
package ad.container;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.ant.downloader.DownloadManager;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.manager.OnAdDisplayListener;
import com.dalsaria.euthenia.provider.bll.entry.AdPosition;
import com.dalsaria.euthenia.ui.AdContainerAlign;
import com.dalsaria.euthenia.ui.IAdContainer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import com.ads.sdk.ad.data.model.bean.AdInfo;
import common.lib.base.core.error.exception.ImageTimeoutException;
import adkit.media.engine.provider.display.response.AdResponse;
import adlib.core.main.model.display.state.AdState;
import adkit.media.engine.provider.display.presenter.base.AdPresenterListener;
import lib.ad.base.util.AdUtils;
import ad.view.ExitAdPresenter;
import ad.view.SplashAdPresenter;

import sdk.ad.core.base.common.status.check.SdkStats;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import sdk.ad.core.base.provider.config.screen.AdConfig;
import sdk.ad.core.base.provider.config.screen.ScreenAdCallback;
import app.ad.loader.AdLoadListener;
import app.ad.loader.AdLoader;
import app.ad.callback.AdResultListener;
import app.ad.binding.AdBinding;
import sdk.ad.core.container.render.AdViewRenderer;
import sdk.ad.core.container.render.AlignableRenderer;
import app.ad.splash.SplashAppAd;
import app.ad.splash.SplashFloatAd;
import app.ad.splash.SplashFullAd;
import ad.presenter.AdPresenter;
import ad.presenter.AdPresenterImpl;

/**
 * 广告容器接口实现
 */
public abstract class BaseAdContainer<V extends View, M extends AdResponse<AdInfo>>
    implements IAdContainer, AdResultListener, AdLoadListener<AdInfo, M>,
    AdPresenterListener<V, M>,
    View.OnAttachStateChangeListener {
  /** 广告位类型 */
  public AdPosition adPosition;
  /** 结束后是否移除广告View */
  public boolean autoRemove = true;
  /** 广告完成或关闭或异常后的展示接口回调 */
  public OnAdDisplayListener displayListener;
  /** 当前Container所持Context */
  public WeakReference<Context> contextRef;
  /** 当前所在context名称 */
  public String contextName;
  /** 广告状态 */
  public AdState state;
  /** 当前广告内容展示View */
  public WeakReference<V> adView;
  /** 当前广告绑定数据 */
  public M adModel;
  /** 当前广告所在父控件 */
  public WeakReference<ViewGroup> parentView;
  /**
   * 由构造函数创建并以本容器为监听者；它的 loadAd 开始拉取广告，showAd 用于记录展示与点击。 Created in the constructor with this
   * container as its listener; loadAd starts the fetch and its showAd overloads record shows and
   * clicks.
   */
  public AdPresenter presenter;
  /** 广告拉取与展示超时定时器 */
  public Timer timer;
  /**
   * The pending timeout task; it is kept beside the timer so cancelTimer can cancel both and null
   * them together.
   */
  public TimerTask timerTask;
  /**
   * Supplies the loader, displayer and renderer; setViewFactory makes this container the listener
   * of the loader and the displayer.
   */
  public AdBinding<V, ? extends V, M, ? extends M> adViewFactory;
  /** 角标广告，对齐方式 */
  public AdContainerAlign alignment;
  /**
   * Milliseconds before startTimeout reports an error; setTimeOut ignores values under 2000, so
   * setTimeOut(1500) keeps 5000 while setTimeOut(3000) sets 3000. A change only affects a timer
   * that has not yet been scheduled.
   */
  public int timeOut = 5000; // 展示超时时间,默认5秒

  public BaseAdContainer(Context context, AdPosition adPosition, AdConfig config,
      AdBinding<V, ? extends V, M, ?> adViewFactory) {
    contextRef = new WeakReference<>(context);
    this.adPosition = adPosition;
    // The context class name is kept as a string so the error text in onError can still name it
    // after the weak reference is cleared.
    contextName = context.getClass().getCanonicalName();

    presenter = new AdPresenterImpl(config);
    presenter.setListener(this);

    setViewFactory(adViewFactory);

    state = new AdState();
    // open(boolean) refuses to run unless the state reports new, so one container instance serves
    // only one ad.
    state.reset();
  }

  @Override public void setOnAdDisplayListener(OnAdDisplayListener listener) {
    this.displayListener = listener;
  }

  public final void setViewFactory(AdBinding<V, ? extends V, M, ?> displayerFactory) {
    this.adViewFactory = displayerFactory;
    // Both registrations route the loader's and displayer's callbacks back into this container;
    // without them onLoaded and onTargetBind would never run.
    this.adViewFactory.getDisplayer().setListener(this);
    this.adViewFactory.getLoader().setListener(this);
  }

  @Override public void setAdContainerAlign(AdContainerAlign alignment) {
    // Only SplashFloatAd subclasses accept an alignment; every other container throws. The value
    // is read in onLoaded, so it must be set before the model loads.
    if (!(this instanceof SplashFloatAd)) {
      throw new ImageTimeoutException("只有角标广告支持此方法");
    }
    this.alignment = alignment;
  }

  @Override public void setTimeOut(int timeOut) {
    if (timeOut >= 2000) {
      this.timeOut = timeOut;
    }
  }

  @Override public void setParentView(ViewGroup parentView) {
    this.parentView = new WeakReference<>(parentView);
  }

  /**
   * Hook for subclasses, run before the state is marked loading; anything it throws goes to
   * handleError, which fails the ad.
   */
  public void onAdBind(AdInfo meta) throws Throwable {
  }

  /**
   * 加载广告并进行内容解析与绑定
   */
  @Override public final void onSuccess(final AdInfo meta) {
    if (!AdUtils.isContextValid(getContext())) {
      notifyError("context is null, may be sdk not initialed");
      return;
    }

    if (state.isEnded()) {
      notifyError("ad status error: ad is playing");
      return;
    }

    try {
      // A null AdInfo is turned into an exception so it takes the same handleError path, marking
      // the state failed, as any other bind or submit failure.
      if (meta == null) {
        throw new ImageTimeoutException("no available advertisement");
      }

      onAdBind(meta);

      state.markLoading();

      // The loader's result comes back asynchronously through onLoaded or onError, so the fetch
      // notification below can run before the view exists.
      adViewFactory.getLoader().submit(meta);

      AdTaskExecutor.executor.execute(new Runnable() {
        @Override public void run() {
          notifyFetch();
        }
      });
    } catch (Throwable throwable) {
      handleError(throwable);
    }
  }

  @Override public final void onViewAttachedToWindow(View v) {
  }

  @Override public final void onViewDetachedFromWindow(View v) {
    // Only an ad whose state reports displayed is torn down when its view leaves the window; a
    // view removed earlier triggers nothing here.
    if (state.isDisplayed()) {
      onViewDetached();
    }
  }

  /**
   * 通知广告被展示
   */
  @Override public void onTargetBind(V view, M model) {
    // The display itself counts as the timeout deadline, so the timer is cancelled first, even if
    // the checks below end up reporting an error.
    cancelTimer();

    if (!AdUtils.isContextValid(getContext())) {
      String msg = "context is null, may be sdk not initial";
      notifyError(msg);
      return;
    }

    if (state.isEnded()) {
      String msg = "[onTargetBind]The adDisplay is already " + state.describe();
      notifyError("ad status error, may be ad is playing");
      return;
    }

    state.markDisplayStarted();

    AdTaskExecutor.executor.execute(new Runnable() {
      @Override public void run() {
        notifyDisplaying();
      }
    });

    recordShown();

    // Only splash app and full containers raise the manager's showing flag; onFinish, onAdClose,
    // onAdClick and onDisplayError lower it again.
    if (isSpecialContainer()) {
      DalsariaAdManager.getInstance().setExitOrSplashShowing(true);
    }
  }

  @Override public void onAdSkip() {
    if (!AdUtils.isContextValid(getContext())) {
      return;
    }

    if (state.isEnded()) {
      return;
    }

    // A skip callback while the ad is live marks display started and records a click through the
    // presenter instead of ending the ad.
    countClick();
  }

  /**
   * The ad ran its time, or the user left through an exit ad. For splash and exit containers this
   * clears the manager's showing flag and pauses every download (the app may be leaving) before
   * finishing.
   */
  @Override public void onFinish(String reason) {
    if (!AdUtils.isContextValid(getContext())) {
      return;
    }

    if (state.isEnded()) {
      return;
    }

    if (isSpecialContainer()) {
      DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
      DownloadManager.getInstance(getContext()).pauseAll();
    }

    finish();
  }

  private void finish() {
    // Marks the state before the async work, so callbacks that arrive afterwards see it ended and
    // return.
    state.markFinished();
    AdTaskExecutor.executor.execute(new Runnable() {
      @Override public void run() {
        // With autoRemove false the view stays attached and the model is not released, but the
        // listener is still told and then dropped.
        if (autoRemove) {
          destroyView();
          detachView(getContext(), getAdView(), getParentView());
          destroyAd();
        }
        notifyFinished();
        releaseListener();
      }
    });
  }

  private void terminate() {
    // notifyClosed runs first so the listener hears of the close while the view is still in place;
    // teardown follows.
    state.markClosed();

    AdTaskExecutor.executor.execute(new Runnable() {
      @Override public void run() {
        notifyClosed();
        destroyView();
        detachView(getContext(), getAdView(), getParentView());
        destroyAd();
        releaseListener();
      }
    });
  }

  private void trigger() {
    state.markTriggered();
    AdTaskExecutor.executor.execute(new Runnable() {
      @Override public void run() {
        // The click is recorded before teardown, and onTriggered is sent only after the view and
        // model are released.
        recordClick();
        destroyView();
        detachView(getContext(), getAdView(), getParentView());
        destroyAd();
        notifyTriggered();
        releaseListener();
      }
    });
  }

  private void countClick() {
    // Sets the display-started mark again rather than an ended mark, so the ad stays live and
    // later callbacks still pass the isEnded check.
    state.markDisplayStarted();
    AdTaskExecutor.executor.execute(new Runnable() {
      @Override public void run() {
        recordClick();
      }
    });
  }

  /**
   * Only these two types toggle the exit-or-splash showing flag on DalsariaAdManager.
   */
  private boolean isSpecialContainer() {
    return this instanceof SplashAppAd || this instanceof SplashFullAd;
  }

  @Override public void open(boolean isAutoRemoveAd) {
    try {
      startTimeout();
      // startTimeout has already run, so a rejected reuse still reports the error through
      // notifyError, whose cleanup cancels that timer.
      if (!state.isNew()) {
        throw new ImageTimeoutException("The AdContainer CAN NOT be reused, please create a new AdContainer instance.");
      }

      this.autoRemove = isAutoRemoveAd;
      state.markOpened();
      // The presenter answers through onSuccess with the fetched AdInfo or through onFailure.
      presenter.loadAd(adPosition);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      String message = "open error=" + throwable.getMessage();
      notifyError(message);
    }
  }

  @Override public void close() {
    if (!AdUtils.isContextValid(getContext())) {
      return;
    }

    if (state.isEnded()) {
      return;
    }

    // A close requested by the caller ends the ad with onClosed, unlike onAdClose, which ends it
    // as skipped.
    terminate();
  }

  @Override public void onAdClose() {
    if (!AdUtils.isContextValid(getContext())) {
      return;
    }

    if (state.isEnded()) {
      return;
    }

    if (isSpecialContainer()) {
      DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
    }

    skip();
  }

  @Override public void onAdClick() {
    if (!AdUtils.isContextValid(getContext())) {
      return;
    }

    if (state.isEnded()) {
      return;
    }

    if (isSpecialContainer()) {
      DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
    }

    trigger();
  }

  private void skip() {
    state.markSkipped();
    AdTaskExecutor.executor.execute(new Runnable() {
      @Override public void run() {
        notifySkipped();
        destroyView();
        detachView(getContext(), getAdView(), getParentView());
        destroyAd();
        releaseListener();
      }
    });
  }

  @Override public void onError(final Throwable throwable) {
    if (!AdUtils.isContextValid(getContext())) {
      // Logs context and state details here, while the same checks in the other callbacks return
      // silently.
      String msg = "[onConvertFailed]The context[" + contextName + "] is not available.";
      notifyError(msg);
      return;
    }

    if (state.isEnded()) {
      String msg = "[onConvertFailed]The adDisplay is already " + state.describe();
      notifyError(msg);
      return;
    }

    handleError(throwable);
  }

  @Override public void onFailure(Throwable throwable) {
    if (!AdUtils.isContextValid(getContext())) {
      return;
    }

    if (state.isEnded()) {
      return;
    }

    handleError(throwable);
  }

  @Override public void onDisplayError(Throwable throwable) {
    if (!AdUtils.isContextValid(getContext())) {
      return;
    }

    if (state.isEnded()) {
      return;
    }

    if (isSpecialContainer()) {
      DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
    }

    handleError(throwable);
  }

  /**
   * Unlike notifyError, this marks the state failed, so any later callback sees an ended ad and
   * stops.
   */
  private void handleError(final Throwable throwable) {
    state.markFailed();
    AdTaskExecutor.executor.execute(new Runnable() {
      @Override public void run() {
        notifyFailed(throwable);
        destroyView();
        detachView(getContext(), getAdView(), getParentView());
        destroyAd();
        releaseListener();
      }
    });
  }

  /**
   * Reports and tears down without touching the state; it is used when the state is already ended,
   * the context is invalid, or the timeout fires.
   */
  private void notifyError(final String errMsg) {
    AdTaskExecutor.executor.execute(new Runnable() {
      @Override public void run() {
        notifyFailed(new Throwable(errMsg));
        destroyView();
        detachView(getContext(), getAdView(), getParentView());
        destroyAd();
        releaseListener();
      }
    });
  }

  private void notifyFailed(Throwable throwable) {
    if (displayListener != null) {
      displayListener.onFailed(throwable);
    }
  }

  private void notifyFetch() {
    if (displayListener != null) {
      displayListener.onFetch();
    }
  }

  private void notifyClosed() {
    if (displayListener != null) {
      displayListener.onClosed();
    }
  }

  private void notifySkipped() {
    if (displayListener != null) {
      displayListener.onSkipped();
    }
  }

  private void notifyFinished() {
    if (displayListener != null) {
      displayListener.onFinished();
    }
  }

  private void notifyDisplaying() {
    // The timer is cancelled again here on the executor, before the listener hears of the display.
    cancelTimer();
    if (displayListener != null) {
      displayListener.onDisplaying();
    }
  }

  private void notifyTriggered() {
    if (displayListener != null) {
      displayListener.onTriggered();
    }
  }

  private void notifyTerminated() {
    if (displayListener != null) {
      displayListener.onTerminated();
    }
  }


  /**
   * Dropping the listener makes each later notify call a no-op; cancelTimer also clears
   * ScreenAdCallback.
   */
  private void releaseListener() {
    displayListener = null;
    cancelTimer();
  }

  /**
   * 广告展示所依赖的Context
   */
  private Context getContext() {
    // The context, the view and the parent view are all held weakly, so each getter can return
    // null once the object is collected.
    return contextRef == null ? null : contextRef.get();
  }

  private V getAdView() {
    return adView == null ? null : adView.get();
  }

  private ViewGroup getParentView() {
    return parentView == null ? null : parentView.get();
  }

  @Override public boolean isBeforeDisplaying() {
    return state.isPreparing();
  }

  @Override public boolean isDisplaying() {
    return state.isShowing();
  }

  private void startAd(boolean isAutoRemoveAd) {
    try {
      // Starts the timeout before the SDK check, so the open(boolean) call reuses this timer,
      // since startTimeout only schedules when none exists.
      startTimeout();
      if (SdkStats.isSdkAvailable()) {
        this.open(isAutoRemoveAd);
      } else {
        final String errorMsg = "euthenia sdk is unavailable!!!2";
        handleError(new ImageTimeoutException(errorMsg));
      }
    } catch (final Throwable throwable) {
      handleError(throwable);
    }
  }

  @Override public void open() {
    startAd(true);
  }

  @Override public void openedNoRemove() {
    startAd(false);
  }

  private synchronized void startTimeout() {
    if (timer == null) {
      final long period = timeOut;
      timer = new Timer();
      timerTask = new TimerTask() {
        @Override public void run() {
          // Locks the same monitor as cancelTimer, which nulls the timer, so a task that fires
          // during cancellation sees null and reports nothing.
          synchronized (BaseAdContainer.this) {
            if (timer != null) {
              notifyError("time out=" + state.describe());
            }
          }
        }
      };
      timer.schedule(timerTask, period);
    }
  }

  private synchronized void cancelTimer() {
    if (timer != null) {
      timer.cancel();
    }
    if (timerTask != null) {
      timerTask.cancel();
    }
    timerTask = null;
    timer = null;
    // Runs on every cancellation, including from releaseListener at each ending.
    ScreenAdCallback.clear();
  }

  @Override public void onLoaded(final M adModel) {
    try {
      Context context = getContext();
      if (!AdUtils.isContextValid(context)) {
        String msg = "context is null, may be sdk not initialed";
        notifyError(msg);
        return;
      }

      if (state.isEnded()) {
        String msg = "ad status error, may be is playing";
        notifyError(msg);
        return;
      }

      V view = adViewFactory.getDisplayer().createView(context);
      if (view == null) {
        throw new ImageTimeoutException("BaseAdContainer::onCreateView can not be return null!");
      }

      // The attach listener is registered before attaching, so a later removal from the window
      // reaches onViewDetachedFromWindow.
      view.addOnAttachStateChangeListener(this);

      adView = new WeakReference<>(view);

      AdViewRenderer<V> render = adViewFactory.getRenderer();
      // Only renderers implementing AlignableRenderer receive the alignment, which stays null
      // unless setAdContainerAlign was called.
      if (render instanceof AlignableRenderer) {
        AlignableRenderer<V> aRender = (AlignableRenderer<V>) render;
        aRender.setAlignment(alignment);
      }

      adViewFactory.getRenderer().render(view, adModel);

      // Views from ExitAdPresenter or SplashAdPresenter displayers are not attached by this
      // container; all others go to the parent view or the activity content view.
      if (!(adViewFactory.getDisplayer() instanceof ExitAdPresenter)
          && !(adViewFactory.getDisplayer() instanceof SplashAdPresenter)) {
        attachView(context, view, getParentView());
      }

      this.adModel = adModel;
      // The model gets the same AdState instance, so state changes made here are seen through the
      // model.
      this.adModel.bindState(state);

      adViewFactory.getDisplayer().bindData(view, this.adModel);
    } catch (final Throwable throwable) {
      handleError(throwable);
    }
  }

  /**
   * Returns true only when an Activity context was given and the removal did not throw; a null or
   * non-Activity context or a null view returns false without removing anything.
   */
  public boolean detachView(Context context, V view, ViewGroup parentView) {
    if (context != null && view != null) {
      if (context instanceof Activity) {
        try {
          if (parentView == null) {
            // With no parent view given, the activity's content frame is assumed to be where
            // attachView put the view.
            ViewGroup viewGroup = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            viewGroup.removeView(view);
          } else {
            parentView.removeView(view);
          }

          return true;
        } catch (Throwable th) {
          return false;
        }
      }
    }
    return false;
  }

  public void attachView(Context context, V view, ViewGroup parentView) throws Throwable {
    if (context == null) {
      throw new ImageTimeoutException("Context is null");
    }

    if (!(context instanceof Activity)) {
      throw new ImageTimeoutException("Context is not a Activity context");
    }

    if (view == null) {
      throw new ImageTimeoutException("view is null");
    }

    // A floating video ad needs an explicit RelativeLayout parent; a null parent fails here
    // because instanceof is false for null.
    if (adPosition == AdPosition.VIDEO_FLOAT) {
      if (!(parentView instanceof RelativeLayout)) {
        throw new ImageTimeoutException("FloatAd ParentView must be RelativeLayout");
      }
    }

    attachToParent(parentView == null ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : parentView, view);
  }

  private void attachToParent(final ViewGroup parentView, final V view) throws Throwable {
    // A view that already has a ViewGroup parent is moved from it first, because addView throws
    // for a child that already has a parent.
    ViewParent originViewParent = view.getParent();
    if (originViewParent == null) {
      parentView.addView(view);
    } else {
      if (originViewParent instanceof ViewGroup) {
        ((ViewGroup) originViewParent).removeView(view);
        parentView.addView(view);
      } else {
        final String errorMsg = "[BaseAdContainer]attachToWindow error, ad view originViewParent: " + originViewParent + ", ad view: " + view;
        throw new ImageTimeoutException(errorMsg);
      }
    }
  }

  private void onViewDetached() {
    // Sends onTerminated, the only ending not reached through a listener or the caller, and then
    // tears down like the other endings.
    state.markDetached();
    AdTaskExecutor.executor.execute(new Runnable() {
      @Override public void run() {
        notifyTerminated();
        destroyView();
        detachView(getContext(), getAdView(), getParentView());
        destroyAd();
        releaseListener();
      }
    });
  }

  private void recordShown() {
    // The two-argument overload with false records a show, while recordClick uses the
    // single-argument overload for a click.
    presenter.showAd(adModel, false);
  }

  private void recordClick() {
    presenter.showAd(adModel);
  }

  private void destroyView() {
    V v = getAdView();
    if (v != null) {
      try {
        // Release errors are ignored so the detach, model release and listener release that follow
        // still run.
        adViewFactory.getDisplayer().releaseView(v);
      } catch (Throwable th) {
      }
    }
  }

  private void destroyAd() {
    AdLoader<? extends M> loader = adViewFactory.getLoader();

    if (this.adModel != null) {
      try {
        // Nothing is released when the model never loaded, as when the fetch failed or timed out
        // before onLoaded.
        loader.release(this.adModel);
      } catch (Throwable th) {
      }
    }
  }
}
