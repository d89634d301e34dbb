/*
 * Sends ad click and jump reports as POST requests built through RequestFactory. A click report
 * carries the record's adid and uuid. When the server answers successfully, the matching cached
 * record is deleted from the transmit-request store; if that single delete throws, the whole store
 * is cleared instead. Jump reports carry adid, uuid and jump type, and their replies are ignored.
 */
package app.ad.upload;

import org.json.JSONObject;

import com.ads.sdk.ad.data.model.bean.AdRecord;
import app.ad.parse.BaseAdModel;
import app.ad.parse.ReportResponse;

import ad.store.DaoRegistry;
import app.net.request.Request2;
import app.net.request.RequestFactory;
import app.net.request.ResponseCallback;
import ad.dao.TransmitRequestDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import ads.sdk.impl.data.source.remote.api.ApiUrls;

/**
 * 广告记录上报类
 * 
 * 
 */
public class AdClickReporter implements Reporter<AdRecord> {

	public static final String TAG = "synchronized";

	public RequestFactory requestFactory = new RequestFactory();
	public TransmitRequestDao cache;

	/**
	 * The cache must be set here, since the click success callback deletes through it.
	 */
	public AdClickReporter() {
		cache = DaoRegistry.getInstance().getTransmitRequestDao();
	}

	public void reportAdClick(final AdRecord record) throws Throwable {

		// Replies are parsed into ReportResponse and dispatched on AdTaskExecutor. On failure
		// nothing is deleted, so the record stays in the cache.
		Request2<ReportResponse> request2 = requestFactory.create(ApiUrls.getClickReportUrl(), new ReportResponse(),
				AdTaskExecutor.executor);
		request2.setCheckDomain(true);
		request2.setAutoRedirect(true);
		request2.addParameter("adid", record.getAdId());
		request2.addParameter("uuid", record.getUuid());
		request2.usePost();

		// 设置状态监听
		request2.setScheduler(AdTaskExecutor.executor);
		request2.setListener(new ResponseCallback<ReportResponse>() {
			@Override
			public void onSuccess(ReportResponse _response) throws Throwable {
				// A suspicious verdict is only logged, and the record is deleted either way.
				if(_response.isSuspicious(false)) {//可疑行为
					AdConstants.log("when suspicious!");
				}
				deleteRecord(record);
			}

			@Override
			public void onFailed(int _errorCode, String _description, Throwable throwable) throws Throwable {
				String message = "onFailed _errorCode:" + _errorCode + "\n _throwable" + String.valueOf(throwable);
			}
		});

		request2.execute();

	}

	private int deleteRecord(AdRecord record) throws Throwable {
		try {
			return cache.delete(record);
		} catch (Throwable e) {
			// If removing one record throws, the whole transmit-request table is cleared instead.
			// That second attempt returns 0 on any error.
			return deleteAllCacheRecordsSafely();
		}
	}

	private int deleteAllCacheRecordsSafely() {
		try {
			return cache.delete(null, null);
		} catch (Throwable ignored) {
			AdConstants.log("Delete transmit request cache and clear transmit request cache failed!");
			return 0;
		}
	}

	//广告跳转报告
	public void reportJump(long adId, String uuid, int jumpType)
	{
		// The anonymous model's parse does nothing and no listener is set, so the reply body is
		// discarded.
		Request2<BaseAdModel> request2 = requestFactory.create(ApiUrls.getJumpReportUrl(), new BaseAdModel() {
			@Override
			public void parse(JSONObject jsonObj) throws Throwable {

			}
		});
		request2.setCheckDomain(true);
		request2.setAutoRedirect(true);
		request2.addParameter("adid", adId);
		request2.addParameter("uuid", uuid);
		request2.addParameter("jumptype", jumpType);
		request2.usePost();
		request2.execute();
	}
}
