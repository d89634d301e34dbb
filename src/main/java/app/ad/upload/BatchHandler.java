package app.ad.upload;

/**
 * 批量处理器接口
 */
public interface BatchHandler<T> {

}
