package com.yunos.tvbuyview.request;

import com.ali.auth.third.core.model.Session;
import com.zalriria.common.util.TvBuyLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Static registry that passes QR login events to every registered listener. Listeners are held
 * weakly, so one that has been collected is skipped without being unregistered.
 */
public class QRTaskListener {
	
	/**
	 * Keyed by the listener's hashCode as a string. Registering another object with the same hash
	 * replaces the earlier entry. Entries whose listener is gone stay in the map until
	 * unregistered.
	 */
	private static HashMap<String, WeakReference<QRResultListener>> listeners = new HashMap<String, WeakReference<QRResultListener>>();
	
	public static void notifyQRLoginSuccess(Session result){
		// Takes the class lock, the same one the synchronized static register and unregister
		// methods hold.
		synchronized(QRTaskListener.class){
			Collection<WeakReference<QRResultListener>> t =  new ArrayList<WeakReference<QRResultListener>>(listeners.values());
			for (WeakReference<QRResultListener> referenct : t) {
				TvBuyLog.e("QRTaskListener", "notifyQRLoginSuccess" );
				// Cleared references are passed over silently.
				if (referenct.get() != null) {
					referenct.get().onQRLoginSuccess(result);
				}
			}
		}
	}
	
	public static void notifyQRScanCodeSuccess(int result, String msg){
		synchronized(QRTaskListener.class){
			Collection<WeakReference<QRResultListener>> t =  new ArrayList<WeakReference<QRResultListener>>(listeners.values());
			for (WeakReference<QRResultListener> referenct : t) {
				if (referenct.get() != null) {
					referenct.get().onQRScanCodeSuccess(result, msg);
				}
			}
		}
	}
	
	public static void notifyQRLoginFail(int result, String msg){
		synchronized(QRTaskListener.class){
			Collection<WeakReference<QRResultListener>> t =  new ArrayList<WeakReference<QRResultListener>>(listeners.values());
			for (WeakReference<QRResultListener> referenct : t) {
				if (referenct.get() != null) {
					referenct.get().onQRLoginFailure(result, msg);
				}
			}
		}
	}
	
	public static void notifyRefreshQRCode(int result, String msg){
		synchronized(QRTaskListener.class){
			Collection<WeakReference<QRResultListener>> t =  new ArrayList<WeakReference<QRResultListener>>(listeners.values());
			for (WeakReference<QRResultListener> referenct : t) {
				if (referenct.get() != null) {
					referenct.get().onRefreshQRCode(result, msg);
				}
			}
		}
	}
	
	public static synchronized void registerQRListener(QRResultListener listener){
		listeners.put(listener.hashCode() + "", new WeakReference<QRResultListener>(listener));
	}
	
	public static synchronized void unregisterQRListener(QRResultListener listener){
		listeners.remove(listener.hashCode() + "");
	}
	
	public interface QRResultListener{
		void onQRLoginSuccess(Session session);
		void onQRScanCodeSuccess(int code, String msg);
		void onQRLoginFailure(int code, String msg);
		void onRefreshQRCode(int code, String msg);
	}
}
