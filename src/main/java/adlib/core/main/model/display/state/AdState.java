package adlib.core.main.model.display.state;

/**
 * Where a container is in its one run: new, opened, loading, displaying, and then one of the ends
 * (failed, finished, closed, clicked through, skipped, detached). Once ended, {@link #isEnded()}
 * is true and the container ignores further events.
 */
public class AdState {

    enum Phase {
        NEW, OPENED, LOADING, DISPLAYING, FAILED, FINISHED, CLOSED, TRIGGERED, SKIPPED, DETACHED
    }

    private volatile Phase phase = Phase.NEW;

    public void reset() {
        phase = Phase.NEW;
    }

    public boolean isNew() {
        return phase == Phase.NEW;
    }

    public void markOpened() {
        phase = Phase.OPENED;
    }

    public void markLoading() {
        phase = Phase.LOADING;
    }

    public void markDisplayStarted() {
        phase = Phase.DISPLAYING;
    }

    public void markFailed() {
        phase = Phase.FAILED;
    }

    /** The ad ran its time (or the user left an exit ad). */
    public void markFinished() {
        phase = Phase.FINISHED;
    }

    public void markClosed() {
        phase = Phase.CLOSED;
    }

    /** The user clicked the ad through. */
    public void markTriggered() {
        phase = Phase.TRIGGERED;
    }

    public void markSkipped() {
        phase = Phase.SKIPPED;
    }

    public void markDetached() {
        phase = Phase.DETACHED;
    }

    /**
     * Whether the run has come to its end: events after that are not handled.
     */
    public boolean isEnded() {
        return phase.ordinal() >= Phase.FAILED.ordinal();
    }

    public boolean isPreparing() {
        return phase == Phase.OPENED || phase == Phase.LOADING;
    }

    public boolean isShowing() {
        return phase == Phase.DISPLAYING;
    }

    public boolean isDisplayed() {
        return phase == Phase.DISPLAYING;
    }

    public String describe() {
        return phase.name();
    }
}
