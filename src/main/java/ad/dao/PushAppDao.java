package ad.dao;

import common.lib.base.core.model.entity.push.PushApp;

/**
 * The table push_app: apps pushed for installing.
 */
public interface PushAppDao extends Dao<PushApp> {
}
