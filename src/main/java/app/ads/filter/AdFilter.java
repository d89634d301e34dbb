package app.ads.filter;

/**
 * 广告过滤器
 */
public abstract class AdFilter<T> {
    /**
     * 过滤广告内容
     */
    public abstract boolean accept(T t);
}
