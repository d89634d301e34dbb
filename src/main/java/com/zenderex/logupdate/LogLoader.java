/*
 * A single shared instance wires three pluggable strategies together: a collector that captures
 * log lines, a writer that caches them and decides when to upload, and a loader that sends a file
 * to storage. initLog must run first. It stores the strategies, initializes writer, loader and
 * collector in that order, and restarts capture when the persisted "start_load" flag is true.
 * Captured lines flow from the collector straight into the writer. When the writer asks for an
 * upload, a signed GET fetches storage credentials, the loader uploads with them, and a signed
 * POST records the resulting path, with progress, errors and success reported to every registered
 * IProgressCallBack.
 */
package com.zenderex.logupdate;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import com.zenderex.logupdate.http.AppInfoRequest;
import com.zenderex.logupdate.http.UploadRequest;
import com.zenderex.logupdate.http.UrlConnectionManagers;
import com.zenderex.logupdate.http.parsers.AppInfoDataBeanParser;
import com.zenderex.logupdate.http.parsers.UploadDataBeanParser;
import com.zenderex.logupdate.logcollect.ILogCollect;
import com.zenderex.logupdate.logcollect.ILogCollectStrategy;
import com.zenderex.logupdate.logload.ErrorInfo;
import com.zenderex.logupdate.logload.ILogLoad;
import com.zenderex.logupdate.logload.ILogLoadStrategy;
import com.zenderex.logupdate.logwrite.ILogWrite;
import com.zenderex.logupdate.logwrite.ILogWriteStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LogLoader implements ComponentCallbacks {
    public static final String TAG = "LogLoader";
    /**
     * Placeholder until initLog replaces it with the application's package name; it is copied into
     * the builder when the builder has none.
     */
    String packageName = "xxxx";
    private ICollectStateCallBack collectStateCallBack;
    private ILogCollectStrategy logCollectStrategy;
    private ILogWriteStrategy logWriteStrategy;
    /**
     * Created lazily from the application context in the "log_parameter" file; its "start_load"
     * flag keeps the capture on/off choice across process restarts.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Must be set before the writer requests an upload, otherwise upload throws
     * NullPointerException before any listener is told to start.
     */
    LogViewBuilder builder;
    Typeface boldFaceType;
    Typeface lightFaceType;
    ILogLoadStrategy logLoadStrategy;
    /**
     * Listeners are notified in the order added; adding the same listener twice keeps both
     * entries, so it is notified twice. release clears the list.
     */
    List<IProgressCallBack> progressCallBackList = new ArrayList<>();

    private LogLoader() {
    }

    /**
     * 单例模式
     */
    public static LogLoader getInstance() {
        // The holder class is initialized only on the first call, and class initialization runs
        // once, so every call returns the same instance.
        return LogLoaders.logLoader;
    }

    private static class LogLoaders {
        public static LogLoader logLoader = new LogLoader();
    }


    /**
     * Uses the application context, so the preferences object keeps no reference to an Activity;
     * only the first context passed here has any effect.
     */
    private void getOrCreateSP(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getApplicationContext().getSharedPreferences("log_parameter", Context.MODE_PRIVATE);
        }
    }

    /**
     * Usable before initLog because it creates the preferences itself; returns false when the flag
     * was never written.
     */
    public boolean hasOpenLogLoadCache(Context context) {
        getOrCreateSP(context);

        if (sharedPreferences == null) {
            throw new NullPointerException("初始化后查询");
        }
        return sharedPreferences.getBoolean("start_load", false);
    }

    /**
     * Requires initLog or the Context overload to have run first; otherwise sharedPreferences is
     * still null and this throws.
     */
    public boolean hasOpenLogLoadCache() {
        if (sharedPreferences == null) {
            throw new NullPointerException("初始化后查询");
        }
        return sharedPreferences.getBoolean("start_load", false);
    }

    /**
     * Goes through writeData, so calling it before initLog has supplied all three strategies
     * throws NullPointerException.
     */
    public static void write(String log) {
        getInstance().writeData(log);
    }

    public static void end() {
    }

    private void writeData(String log) {
        verification();
        logWriteStrategy.write(log);
    }


    /**
     * Returns this so registrations can be chained; the callback is not null-checked, and a null
     * entry would fail when notified.
     */
    public LogLoader addProgressCallBack(IProgressCallBack progressCallBack) {
        progressCallBackList.add(progressCallBack);
        return this;
    }

    public LogLoader setCollectStateCallBack(ICollectStateCallBack collectStateCallBack) {
        this.collectStateCallBack = collectStateCallBack;
        return this;
    }

    public LogLoader setLogViewBuilder(LogViewBuilder builder) {
        this.builder = builder;
        return this;

    }

    public LogLoader setBoldFaceType(Typeface boldFaceType) {
        this.boldFaceType = boldFaceType;
        return this;
    }

    public LogLoader setLightFaceType(Typeface lightFaceType) {
        this.lightFaceType = lightFaceType;
        return this;
    }

    /**
     * List.remove(Object) drops only the first equal entry, so a listener added twice stays
     * registered once.
     */
    public LogLoader removeProgressCallBack(IProgressCallBack progressCallBack) {
        progressCallBackList.remove(progressCallBack);
        return this;
    }

    /**
     * Without a registered state callback the notification is silently dropped.
     */
    public void notifyLogState(boolean stop) {
        if (collectStateCallBack != null) {
            collectStateCallBack.changeCollectState(stop);
        }
    }


    /**
     * Skips verification, so with no writer strategy this fails with a plain NullPointerException.
     */
    public void tryAgainNow() {
        logWriteStrategy.tryAgainNow();
    }


    /**
     * The flag is committed synchronously before capture stops, so a restart will not reopen
     * capture. The writer is not stopped here, so lines already cached can still be pushed. Throws
     * if the preferences were never created.
     */
    public void closeLogLoadCache() {
        sharedPreferences.edit().putBoolean("start_load", false).commit();
        verification();
        //日志捕获停止
        logCollectStrategy.stop();
    }

    /**
     * The flag is committed first, then the writer starts before the collector, so the first
     * captured lines already find a running writer.
     */
    public void openLoadLoadCache() {
        sharedPreferences.edit().putBoolean("start_load", true).commit();
        verification();
        //日志写入到缓存
        logWriteStrategy.start();
        //日志捕获
        logCollectStrategy.start();
    }

    /**
     * A "LogLoader:push" marker is written into the cache before the writer is asked to push.
     * Synchronizing on the singleton means concurrent pushes run one after another.
     */
    public synchronized void push() {
        writeData("LogLoader:push");
        verification();
        logWriteStrategy.push();
    }

    /**
     * Stops the writer, collector and loader and drops all listeners, but leaves the persisted
     * flag untouched, so a later initLog restarts capture if the flag was on.
     */
    public void release() {
        verification();
        logWriteStrategy.release();
        //日志捕获停止
        logCollectStrategy.stop();
        logLoadStrategy.stop();
        progressCallBackList.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
    }

    protected void initLog(Context context, LogConfiguration config) {
        // Taken from the application context; the upload path later uses it as the builder's
        // package name when the builder has none.
        packageName = context.getApplicationContext().getPackageName();
        getOrCreateSP(context);

        // The strategies must be stored before the init calls below, because each init
        // dereferences these fields.
        setLogCollectStrategy(config.logCollectStrategy)
                .setLogWriteStrategy(config.logWriteStrategy)
                .setLogLoadStrategy(config.logLoadStrategy);

        // The writer is initialized first, so the collector's callback, which writes straight into
        // it, never hits an uninitialized writer.
        initWrite(config);
        initLogLoad();
        initLogCollect();

        // Safe to call without a Context here, because getOrCreateSP has just run.
        if (hasOpenLogLoadCache()) {
            openLoadLoadCache();
        } else {
            ALog.i("LogLoaderstart_load is false 不需要启动");
        }
        // Both ComponentCallbacks methods in this class are empty, so registration currently has
        // no effect on behavior.
        context.registerComponentCallbacks(this);
    }

    /**
     * 传递日志收集模块
     */
    private LogLoader initLogCollect() {
        logCollectStrategy.init(new ILogCollect() {
            @Override
            public void loadCollect(String log) {
                // Calls the writer directly instead of writeData, so captured lines skip the
                // strategy null checks.
                logWriteStrategy.write(log);
            }
        });
        return this;
    }

    private LogLoader initLogLoad() {
        logLoadStrategy.init();
        return this;
    }


    private LogLoader initWrite(LogConfiguration configuration) {
        // A one-element array lets the anonymous writer callback store the most recent ILogLoad,
        // since captured locals must be effectively final.
        ILogLoad[] logLoads = new ILogLoad[1];
        logWriteStrategy.init(new ILogWrite() {

            // Caps the repeats of the record POST: the first attempt plus up to 3 repeats, so at
            // most 4 requests per file.
            private final int NUMBER_OF_RETRIES = 3;
            // One counter for this writer callback, shared by all uploads; it is reset to 0
            // whenever the loader reports success or error for a file.
            int num;

            @Override
            public void uploadError(String log) {
                // Writer-side upload errors use code 30. Each listener's exception is swallowed,
                // so one failing listener does not stop the others from being told.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(30);
                errorInfo.setErrorInfo(log);
                for (IProgressCallBack progressCallBack : progressCallBackList) {
                    try {
                        progressCallBack.error(errorInfo);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void upload(String s, ILogLoad logLoad) {
                logLoads[0] = logLoad;
                if (builder == null) {
                    throw new NullPointerException("LogViewBuilder 不能为空");
                }
                for (IProgressCallBack progressCallBack : progressCallBackList) {
                    progressCallBack.start(s);
                }
                // Listeners have all received start(s) before the credential request is sent.
                createUpLoad(s, logLoad);
            }

            private void createUpLoad(final String s, final ILogLoad logLoad) {
                Map<String, String> map = new HashMap<>();
                final String appkey = configuration.appkey;
                final String appSecret = configuration.appSecret;
                // The same 16-character nonce is reused for the record POST, so both requests for
                // one file share it.
                final String nonce_string = Util.getRandomString(16);
                ALog.i("随机数：" + nonce_string);
                // Keys are joined in a fixed order; for example, appkey "k", secret "s" and nonce
                // "n" give "appkey=k&appsecret=s&nonce_string=n". Only the MD5 of this string
                // leaves the device, never the secret itself.
                String sign = "appkey=" + appkey + "&appsecret=" + appSecret + "&nonce_string=" + nonce_string;
                map.put("appkey", appkey);
                map.put("nonce_string", nonce_string);
                map.put("sign", Util.md5(sign));
                UrlConnectionManagers.requestGet("https://api.logupload.example/v1/log_oss_config", map, new AppInfoDataBeanParser(), new UrlConnectionManagers.Callback<AppInfoRequest>() {
                    @Override
                    public void onSuccess(AppInfoRequest data) {
                        // Code "0" means the request succeeded. Any other code reports error 11
                        // with the whole response attached instead of a message.
                        if (TextUtils.equals(data.getCode(), "0")) {
                            // If any of the six credential fields is empty, the loader is never
                            // called; the writer gets error(s) and listeners get code 11.
                            if (data.getData() == null ||
                                    TextUtils.isEmpty(data.getData().getAccessKeyId()) ||
                                    TextUtils.isEmpty(data.getData().getSecurityToken()) ||
                                    TextUtils.isEmpty(data.getData().getAccessKeySecret()) ||
                                    TextUtils.isEmpty(data.getData().getBucketName()) ||
                                    TextUtils.isEmpty(data.getData().getEndpoint()) ||
                                    TextUtils.isEmpty(data.getData().getDomain())) {
                                logLoad.error(s);
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(11);
                                errorInfo.setErrorInfo("数据不对");
                                for (IProgressCallBack progressCallBack : progressCallBackList) {
                                    progressCallBack.error(errorInfo);
                                }
                            } else {
                                // An explicitly set package name on the builder takes precedence
                                // over the application's own.
                                if (TextUtils.isEmpty(builder.packageName)) {
                                    builder.setPackageName(packageName);
                                }
                                logLoadStrategy.upload(builder, data.getData(), s, new ILogLoad() {
                                    @Override
                                    public void success(final long log_create_time, final String result, final String deviceInfo) {
                                        // Resetting before the record POST gives each file the
                                        // full number of repeats.
                                        num = 0;
                                        createUpload(log_create_time, result, deviceInfo, configuration, nonce_string, logLoad);
                                    }

                                    @Override
                                    public void error(String s) {
                                        // Loader failures skip the record POST entirely; the
                                        // writer learns of the failure before the listeners do.
                                        num = 0;
                                        logLoad.error(s);
                                        for (IProgressCallBack progressCallBack : progressCallBackList) {
                                            progressCallBack.error(ErrorInfo.createUpLoadError(s));
                                        }
                                    }

                                    @Override
                                    public void onProgress(long progress, long total) {
                                        // Progress goes to the writer's ILogLoad first, then to
                                        // each listener, with the loader's progress and total
                                        // unchanged.
                                        logLoad.onProgress(progress, total);
                                        for (IProgressCallBack progressCallBack : progressCallBackList) {
                                            progressCallBack.onProgress(progress, total);
                                        }
                                    }
                                });
                            }
                        } else {
                            logLoad.error(s);
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(11);
                            errorInfo.setAppInfoRequest(data);
                            for (IProgressCallBack progressCallBack : progressCallBackList) {
                                progressCallBack.error(errorInfo);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A transport failure (code 10) and an onErr (code 12) are both reported
                        // to the writer as error(s) before the listeners are notified.
                        logLoad.error(s);
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(10);
                        errorInfo.setErrorInfo(msg);
                        for (IProgressCallBack progressCallBack : progressCallBackList) {
                            progressCallBack.error(errorInfo);
                        }
                    }

                    @Override
                    public void onErr(String err) {
                        logLoad.error(s);
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(12);
                        errorInfo.setErrorInfo(err);
                        for (IProgressCallBack progressCallBack : progressCallBackList) {
                            progressCallBack.error(errorInfo);
                        }
                    }

                    @Override
                    public void onResponse(String err) {

                    }
                });
            }

            @Override
            public void uploadFinish() {

            }

            // Builds and signs the request that records where the loader put the file. It is
            // called again from its own callbacks while num is below NUMBER_OF_RETRIES.
            final void createUpload(final long log_create_time, final String result, final String deviceInfo, final LogConfiguration configuration, final String nonce_string, final ILogLoad logLoad) {
                Map<String, String> map = new HashMap<>();
                map.put("package_name", builder.packageName);
                // The uuid is whatever the builder's device-info map holds under 0.
                map.put("uuid", builder.getDeviceInfoMap().get(0));
                map.put("date", Util.timeRolloverDate(log_create_time));
                map.put("appkey", configuration.appkey);
                map.put("nonce_string", nonce_string);

                // Uri.encode percent-encodes the path once, so "a b/c" becomes "a%20b%2Fc". This
                // encoded form is what is both sent and signed.
                String path = Uri.encode(result);
                map.put("path", path);
                // The parameters are concatenated in alphabetical key order, with the secret
                // placed between appkey and date; only the MD5 digest is added to the request.
                String sign = "appkey=" + map.get("appkey") +
                        "&appsecret=" + configuration.appSecret +
                        "&date=" + map.get("date") +
                        "&nonce_string=" + map.get("nonce_string") +
                        "&package_name=" + map.get("package_name") +
                        "&path=" + path +
                        "&uuid=" + map.get("uuid");
                map.put("sign", Util.md5(sign));
                UrlConnectionManagers.requestPost("https://api.logupload.example/v1/log_oss_record", map, new UploadDataBeanParser(), new UrlConnectionManagers.Callback<UploadRequest>() {
                    @Override
                    public void onSuccess(UploadRequest data) {
                        ALog.i("文件返回，：msg=" + data.toString());
                        // With a code other than "0" the request is repeated as after a failure.
                        // When the repeats run out, success is reported, as in onFail.
                        if (!TextUtils.equals(data.getCode(), "0") && num < NUMBER_OF_RETRIES) {
                            num++;
                            createUpload(log_create_time, result, deviceInfo, configuration, nonce_string, logLoad);
                            return;
                        }
                        logLoad.success(log_create_time, result, deviceInfo);
                        for (IProgressCallBack progressCallBack : progressCallBackList) {
                            progressCallBack.success(result, deviceInfo);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ALog.i("文件上传成功，日志下载地址上传失败：msg=" + msg);
                        // Trace: attempts with num 0, 1 and 2 fail and raise it to 1, 2 and 3. The
                        // fourth failure sees num 3, stops repeating and reports success, since
                        // the loader has already stored the file.
                        if (num < NUMBER_OF_RETRIES) {
                            num++;
                            createUpload(log_create_time, result, deviceInfo, configuration, nonce_string, logLoad);
                        } else {
                            logLoad.success(log_create_time, result, deviceInfo);
                            for (IProgressCallBack progressCallBack : progressCallBackList) {
                                progressCallBack.success(result, deviceInfo);
                            }
                        }

                    }

                    @Override
                    public void onErr(String err) {
                        ALog.i("文件上传成功，日志下载地址上传失败：err=" + err);
                        // The same repeat rule as onFail; both share num, so mixed onFail and
                        // onErr outcomes together still allow at most 3 repeats.
                        if (num < NUMBER_OF_RETRIES) {
                            num++;
                            createUpload(log_create_time, result, deviceInfo, configuration, nonce_string, logLoad);
                        } else {
                            logLoad.success(log_create_time, result, deviceInfo);
                            for (IProgressCallBack progressCallBack : progressCallBackList) {
                                progressCallBack.success(result, deviceInfo);
                            }
                        }
                    }

                    @Override
                    public void onResponse(String err) {
                        // Only logged; completion is decided in onSuccess, onFail and onErr.
                        ALog.i("文件上传成功，：msg=" + err);
                    }
                });
            }
        });
        return this;
    }


    public LogLoader setLogWriteStrategy(ILogWriteStrategy logWriteStrategy) {
        this.logWriteStrategy = logWriteStrategy;
        return this;
    }

    private LogLoader setLogCollectStrategy(ILogCollectStrategy logCollectStrategy) {
        this.logCollectStrategy = logCollectStrategy;
        return this;
    }

    private LogLoader setLogLoadStrategy(ILogLoadStrategy logLoadStrategy) {
        this.logLoadStrategy = logLoadStrategy;
        return this;
    }


    /**
     * Checks the writer, collector and loader in that order, and the exception names the first one
     * that is missing.
     */
    private void verification() {
        if (logWriteStrategy == null) {
            throw new NullPointerException("请实现个 logWriteStrategy ，不能为空");
        }
        if (logCollectStrategy == null) {
            throw new NullPointerException("请实现个 logCollectStrategy ，不能为空");
        }
        if (logLoadStrategy == null) {
            throw new NullPointerException("请实现个 logLoadStrategy ，不能为空");
        }
    }

}
