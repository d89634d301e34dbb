/*
 * Holds one Lazy wrapper per table DAO, each given a Factory that builds the concrete table class,
 * so DAO construction is left to the Lazy rather than done directly by the registry. The getters
 * only unwrap their Lazy with get(). One registry instance is created by SingletonHolder's static
 * initializer and reached through getInstance().
 */
package ad.store;

import ad.dao.AdPlacementDao;
import ad.dao.AdvertisementDao;
import ad.dao.ContentDao;
import ad.dao.FreqControlDao;
import ad.store.LocationDao;
import ad.dao.MiscDao;
import ad.dao.MonitorCacheDao;
import ad.dao.MonitorDao;
import ad.dao.PushAppDao;
import ad.dao.TransmitRequestDao;
import adsdk.core.lib.util.common.Factory;
import adsdk.core.lib.util.common.Lazy;

public final class DaoRegistry {

    /**
     * Besides AdContentDao, each factory below is only invoked through its Lazy, which is the only
     * place the table objects are built.
     */
    public Lazy<ContentDao> contentDao = new Lazy<>(true, new Factory<ContentDao>() {
        @Override
        public ContentDao create() {
            return new AdContentDao();
        }
    });

    public Lazy<AdPlacementDao> adPlacementDao = new Lazy<>(true, new Factory<AdPlacementDao>() {
        @Override
        public AdPlacementDao create() {
            return new AdPlacementTable();
        }
    });
    public Lazy<AdvertisementDao> advertisementDao = new Lazy<>(true, new Factory<AdvertisementDao>() {
        @Override
        public AdvertisementDao create() {
            return new AdvertisementTable();
        }
    });
    public Lazy<FreqControlDao> freqControlDao = new Lazy<>(true, new Factory<FreqControlDao>() {
        @Override
        public FreqControlDao create() {
            return new FreqControlTable();
        }
    });
    public Lazy<MonitorCacheDao> monitorCacheDao = new Lazy<>(true, new Factory<MonitorCacheDao>() {
        @Override
        public MonitorCacheDao create() {
            return new MonitorCacheTable();
        }
    });
    public Lazy<MonitorDao> monitorDao = new Lazy<>(true, new Factory<MonitorDao>() {
        @Override
        public MonitorDao create() {
            return new MonitorTable();
        }
    });
    public Lazy<TransmitRequestDao> transmitRequestDao = new Lazy<>(true, new Factory<TransmitRequestDao>() {
        @Override
        public TransmitRequestDao create() {
            return new TransmitRequestTable();
        }
    });
    /**
     * The MiscDao slot is filled by AppIconDao.
     */
    public Lazy<MiscDao> miscDao = new Lazy<>(true, new Factory<MiscDao>() {
        @Override
        public MiscDao create() {
            return new AppIconDao();
        }
    });
    /**
     * Unlike the other fields, this one is assigned in the constructor, so getPushAppDao relies on
     * the constructor having run.
     */
    public Lazy<PushAppDao> pushAppDao;

    public DaoRegistry() {
        new Lazy<>(true, new Factory<LocationDao>() {

            @Override
            public LocationDao create() {
                return new LocationDao();
            }
        });
        pushAppDao = new Lazy<>(true, new Factory<PushAppDao>() {

            @Override
            public PushAppDao create() {
                return new PushAppTable();
            }
        });
    }

    /**
     * Delegates to the nested holder, whose field is set when the JVM first initializes
     * SingletonHolder.
     */
    public static DaoRegistry getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Each getter returns whatever its Lazy's get() yields.
     */
    public TransmitRequestDao getTransmitRequestDao() {
        return transmitRequestDao.get();
    }

    public PushAppDao getPushAppDao() {
        return pushAppDao.get();
    }

    public AdvertisementDao getAdvertisementDao() {
        return advertisementDao.get();
    }

    public AdPlacementDao getAdPlacementDao() {
        return adPlacementDao.get();
    }

    public FreqControlDao getFreqControlDao() {
        return freqControlDao.get();
    }

    public MonitorDao getMonitorDao() {
        return monitorDao.get();
    }

    public ContentDao getContentDao() {
        return contentDao.get();
    }

    public MiscDao getMiscDao() {
        return miscDao.get();
    }

    public MonitorCacheDao getMonitorCacheDao() {
        return monitorCacheDao.get();
    }

    public static class SingletonHolder {
        /**
         * Built during SingletonHolder's class initialization, which happens on first access to
         * the holder.
         */
        public static DaoRegistry instance = new DaoRegistry();

        public static DaoRegistry getInstance() {
            return instance;
        }
    }
}
