package app.ad.upload;

/**
 * 广告数据上报类
 * 
 * 
 */
public interface Reporter<T> {

}
