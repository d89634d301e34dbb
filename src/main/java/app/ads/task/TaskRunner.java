package app.ads.task;

/**
 * Marker interface for components that run tasks.
 */
public interface TaskRunner {

}
