package ext.ad.base.dao;

/**
 * A view that shows the download text and percent sent through {@link TransmitRequestDao}.
 */
public interface MonitorDao {
    void updateText(String text, int progress);
}
