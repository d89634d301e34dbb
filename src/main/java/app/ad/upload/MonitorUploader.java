/*
 * Sends one GET to a monitor record's own URL and keeps the monitor cache in step with the
 * outcome, allowing at most one try per record. Before sending, the retry count is raised and
 * saved; a record that already shows a try is deleted instead of sent. Success deletes the record,
 * as does a failure whose throwable is null or not retryable. A retryable failure leaves the
 * record saved.
 */
package app.ad.upload;

import com.ads.sdk.ad.data.model.bean.MonitorRecord;
import app.ad.parse.MonitorResponse;
import com.ads.sdk.util.ErrorChecker;

import ad.store.DaoRegistry;
import app.net.request.Request2;
import app.net.request.RequestFactory;
import app.net.request.ResponseCallback;
import ad.dao.MonitorCacheDao;
import adsdk.core.data.local.store.db.cursor.AdConstants;
import app.ad.sdk.core.base.task.executor.AdTaskExecutor;

/**
 * 广告监控上报（点击等）
 * 
 * 
 */
public class MonitorUploader implements TaskHandler<MonitorRecord> {

    public RequestFactory requestFactory = new RequestFactory();
    public MonitorCacheDao monitorCache;
    
    public MonitorUploader() {
        monitorCache = DaoRegistry.getInstance().getMonitorCacheDao();
	}

    public void uploadMonitor(final MonitorRecord record) throws Throwable {
        //如果之前已经失败过一次，就不再上报，直接删除记录
        int attempts = record.getRetryCount(0);
        // For example, a fresh record with count 0 is saved with count 1 and sent. Passed in again
        // after a retryable failure, it reads 1 and is removed without being sent.
        if (attempts >= 1) {
        	deleteMonitorRecord(record);
        	return;
        }
        //更新状态（已经尝试过一次），保存记录
        record.setRetryCount(attempts + 1);
        saveMonitorRecord(record);

        Request2<MonitorResponse> request2 = requestFactory.create(record.getUrl(), new MonitorResponse(), AdTaskExecutor.executor);
        request2.useGet();
        request2.setScheduler(AdTaskExecutor.executor);
        request2.setListener(new ResponseCallback<MonitorResponse>() {
            @Override
            public void onSuccess(MonitorResponse adModel) throws Throwable {
                //如果上报成功，立即删除记录
                deleteMonitorRecord(record);
                onMonitorResult(true, adModel.toString(), record);
            }

            @Override
            public void onFailed(int _errorCode, String _description, Throwable t) throws Throwable {
                //如果不能重试，则删除该记录
                if (t == null || !ErrorChecker.isRetryable(t)) {
                	deleteMonitorRecord(record);
                }
                onMonitorResult(false, (t == null ? "" : t.toString()), record);
            }
        });

        request2.execute();

    }

    /**
     * Empty hook called after each outcome. data is the response's toString on success, and on
     * failure the throwable's text, or "" when there is none.
     */
    public void onMonitorResult(boolean success, String data, MonitorRecord record) throws Throwable
	{
	    //override when deal with monitor result!
    }

    /**
     * A failed save removes the record and returns 0, and the caller still sends the request.
     */
    private int saveMonitorRecord(MonitorRecord record) throws Throwable {
        try {
            return monitorCache.save(record);
        } catch (Throwable e) {
            deleteMonitorRecord(record);
        }
        return 0;
    }

	private int deleteMonitorRecord(MonitorRecord record) throws Throwable {
		try {
			return monitorCache.delete(record);
		} catch (Throwable e) {
			return deleteAllRecordsSafely();
		}
	}

	private int deleteAllRecordsSafely() {
		try {
			return monitorCache.delete(null, null);
		} catch (Throwable ignored) {
			AdConstants.log("Delete monitor cache and clear monitor cache failed!");
			return 0;
		}
	}
}
