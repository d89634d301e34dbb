package ads.sdk.impl.data.source.remote.api.request;

import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each showing of an ad to the statistic listeners (the local frequency counts and the
 * reports to the server). A failing listener does not stop the others.
 */
public final class IStatisticManager {

    public interface StatisticListener {
        void onAdShown(AdInfo ad, AdRecord record) throws Throwable;
    }

    private static final IStatisticManager INSTANCE = new IStatisticManager();

    private final List<StatisticListener> listeners = new CopyOnWriteArrayList<>();

    private IStatisticManager() {
    }

    public static IStatisticManager getInstance() {
        return INSTANCE;
    }

    public void addListener(StatisticListener listener) {
        listeners.add(listener);
    }

    public void onAdShown(AdInfo ad, AdRecord record) {
        for (StatisticListener listener : listeners) {
            try {
                listener.onAdShown(ad, record);
            } catch (Throwable ignored) {
            }
        }
    }
}
