package app.ads.switcher;

/**
 *
 * 开关监听器
 *
 */
public interface SwitchListener {

    /**
     *
     * 开关结果回调
     *
     */
    void onSwitchChanged(boolean on);

}
