/*
 * Uploads cached ad display records in one batch to a validation endpoint and, on success, applies
 * the server's verdict. Each record becomes a JSON object in an "adids" array. The first record
 * alone decides the endpoint (from its ad source), the validate token (from its ad key) and the ad
 * position later passed to ScreenAdCallback. The attempts counter rises on each failed request,
 * and once it is above 1, later calls return before sending. A StatusListener, if set, hears of
 * success or failure before the rest of the callback runs.
 */
package app.ad.upload;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.store.DaoRegistry;
import app.net.request.Request2;
import app.net.request.RequestFactory;
import app.net.request.ResponseCallback;
import com.ads.sdk.ad.data.model.bean.AdRecord;
import app.ad.parse.ValidateResponse;
import com.ads.sdk.util.ListUtils;
import ad.dao.TransmitRequestDao;
import ad.dao.AdPlacementDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;
import ads.sdk.impl.data.source.remote.api.ApiUrls;
import ads.sdk.core.data.source.remote.http.validate.ValidateTokenUtil;
import sdk.ad.core.base.provider.config.screen.ScreenAdCallback;

/**
 * 广告记录缓存数据批量上报类
 * 
 * 
 */
public class AdRecordUploader implements BatchHandler<AdRecord> {

	public static final String TAG = "strictfp";

	/**
	 * Counts failed requests across calls on this instance. After two failures, uploadRecords
	 * stops sending.
	 */
	public int attempts = 0;
	public RequestFactory requestFactory = new RequestFactory();
	public TransmitRequestDao cache;
	public AdPlacementDao placementDao;
	public StatusListener listener;

	public AdRecordUploader() {
		cache = DaoRegistry.getInstance().getTransmitRequestDao();
		placementDao = DaoRegistry.getInstance().getAdPlacementDao();
	}

    public void uploadRecords(final List<AdRecord> records) throws Throwable {

		// An empty list sends nothing, and the listener is not called.
		if(ListUtils.isEmpty(records)) {
			return;
		}

		JSONArray adidsArray = new JSONArray();
		for (AdRecord transmitRequest : records) {
			JSONObject obj = new JSONObject();
			obj.put("uuid", transmitRequest.getUuid());
			obj.put("adid", transmitRequest.getAdId());
			obj.put("displaytime", transmitRequest.getDisplayTime());
			obj.put("istriggered", transmitRequest.getIsTriggered(0));
			obj.put("duration", transmitRequest.getDuration());
			obj.put("adfrom", transmitRequest.getAdFrom());
			obj.put("dailyfreq", transmitRequest.getDailyFreq());
			obj.put("totalfreq", transmitRequest.getTotalFreq());
			obj.put("freqtype", transmitRequest.getFreqType());
			obj.put("adsign", transmitRequest.getAdSign());
			adidsArray.put(obj);
		}
		// Only the first record's ad source, key and position are used, whatever the other records
		// hold.
		final AdRecord firstRecord = records.get(0);
		// With attempts at 2 or more, the batch is dropped without a request and nothing is
		// deleted from the cache.
		if(attempts > 1) {
			return;
		}
		final Integer adPosition = firstRecord.getAdPosition();
		Request2<ValidateResponse> request2 = requestFactory.create(ApiUrls.getValidateUrl(firstRecord.getAdFrom()), new ValidateResponse(), AdTaskExecutor.executor);
		request2.setAutoRedirect(true);
		request2.setCheckDomain(true);
		request2.addParameter("advalidate", ValidateTokenUtil.generate(firstRecord.getAdKey()));
		request2.addJsonArrayParam("adids", adidsArray);
		request2.usePost();
		request2.setScheduler(AdTaskExecutor.executor);
		request2.setListener(new ResponseCallback<ValidateResponse>() {
			@Override
			public void onSuccess(ValidateResponse _response) throws Throwable {

				// The listener is told of success even when the verdict below turns out to be
				// suspicious.
				if (listener != null) {
					listener.onSuccess();
				}
                try
                {
                    // A suspicious verdict returns early: the records stay cached, the token is
                    // not updated and ScreenAdCallback is not dispatched.
                    if(_response.isSuspicious(false)) {//可疑行为
                        AdConstants.log("when suspicious!");
                        return;
                    }
                    //首先调用回调，更新数据....
                    _response.onValidated();
                    //然后删除记录
                    deleteCachedRecords(records);
                    //最后更新token
                    placementDao.updateToken(_response.getToken());
                    // A throw in any of these steps skips the ones after it and is only printed.
                    // For example, if the delete fails completely, the token update and screen
                    // callback are skipped.
                    new ScreenAdCallback().dispatch(adPosition);
                }catch (Throwable e)
                {
                    e.printStackTrace();
                }

			}

			@Override
			public void onFailed(int _errorCode, String _description, Throwable throwable) throws Throwable {
                if (listener != null) {
                    listener.onFailure();
                }
				// Failure increments attempts and still dispatches the screen callback with the
				// first record's position.
				attempts ++;
                new ScreenAdCallback().dispatch(adPosition);

			}
		});
		request2.execute();
	}

	private int deleteCachedRecords(List<AdRecord> list) throws Throwable {
		try {
			return cache.delete(list);
		} catch (Throwable e) {
			// If deleting the batch throws, the whole transmit-request table is cleared instead,
			// and that attempt returns 0 on failure.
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

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	/**
	 * Optional callback set through setListener. Neither method receives any detail of the
	 * response.
	 */
	public interface StatusListener {
		void onFailure();

		void onSuccess();
	}
}
