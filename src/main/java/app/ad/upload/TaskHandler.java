package app.ad.upload;

/**
 * 执行任务
 */
public interface TaskHandler<T> {
	
}
