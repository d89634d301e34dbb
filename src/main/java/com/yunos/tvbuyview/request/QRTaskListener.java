/*
 * Keeps a static registry of QR login listeners and broadcasts login success, scan success, login
 * failure and code refresh events to each listener still reachable. Listeners are held by weak
 * reference, so registering does not keep them alive. A single class-wide lock guards both
 * registration and broadcasting.
 */
package com.yunos.tvbuyview.request;

import com.ali.auth.third.core.model.Session;
import com.zalriria.common.util.TvBuyLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class QRTaskListener {
	
	/**
	 * Keyed by the listener's hashCode as a decimal string. Registering another listener with an
	 * equal hash replaces the earlier entry, and unregistering removes whichever entry holds that
	 * key.
	 */
	private static HashMap<String, WeakReference<QRResultListener>> listeners = new HashMap<String, WeakReference<QRResultListener>>();
	
	public static void notifyQRLoginSuccess(Session session){
		synchronized(QRTaskListener.class){
			// Copies the values first, so a callback that registers or unregisters (same monitor,
			// reentrant) does not disturb the loop; callbacks run on the notifying thread while
			// the lock is held.
			Collection<WeakReference<QRResultListener>> references =  new ArrayList<WeakReference<QRResultListener>>(listeners.values());
			for (WeakReference<QRResultListener> reference : references) {
				TvBuyLog.e("QRTaskListener", "notifyQRLoginSuccess" );
				// A listener that has already been garbage collected leaves a cleared reference,
				// which is skipped.
				if (reference.get() != null) {
					reference.get().onQRLoginSuccess(session);
				}
			}
		}
	}
	
	public static void notifyQRScanCodeSuccess(int code, String msg){
		synchronized(QRTaskListener.class){
			Collection<WeakReference<QRResultListener>> references =  new ArrayList<WeakReference<QRResultListener>>(listeners.values());
			for (WeakReference<QRResultListener> reference : references) {
				if (reference.get() != null) {
					reference.get().onQRScanCodeSuccess(code, msg);
				}
			}
		}
	}
	
	public static void notifyQRLoginFail(int code, String msg){
		synchronized(QRTaskListener.class){
			Collection<WeakReference<QRResultListener>> references =  new ArrayList<WeakReference<QRResultListener>>(listeners.values());
			for (WeakReference<QRResultListener> reference : references) {
				if (reference.get() != null) {
					reference.get().onQRLoginFailure(code, msg);
				}
			}
		}
	}
	
	public static void notifyRefreshQRCode(int code, String msg){
		synchronized(QRTaskListener.class){
			Collection<WeakReference<QRResultListener>> references =  new ArrayList<WeakReference<QRResultListener>>(listeners.values());
			for (WeakReference<QRResultListener> reference : references) {
				if (reference.get() != null) {
					reference.get().onRefreshQRCode(code, msg);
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
