/*
 * Buffers log messages in a DataTransHub and passes each file the hub wants uploaded to an
 * injected ILogWrite uploader. init must run before write, push, tryAgainNow, release or the
 * notify methods, because it creates the hub they all use. write pushes message bytes into the
 * hub, and push triggers a manual upload. For each file, the hub's upload callback forwards the
 * path to uploadImp, whose ILogLoad result is reported back to the hub through notifyFailed or
 * notifySucces. When the manual upload finishes, uploadImp.uploadFinish is called.
 */
package com.zenderex.logupdate.logwrite;

import com.iget.datatranshub.DataTransHub;
import com.iget.datatranshub.callback.IUploadCallback;
import com.iget.datatranshub.callback.IUploadImp;
import com.zenderex.logupdate.ALog;
import com.zenderex.logupdate.logload.ILogLoad;

public class DatatranshubLogWriteStrategy extends DefaultLogWriteStrategy {


    /**
     * Prefix for every log line written by this class.
     */
    public static final String TAG = "Datatranshub";

    /**
     * Root directory: init builds the hub's cache and data directories under it.
     */
    private String baseDir;

    /**
     * Performs the actual file transfer; if null, upload requests from the hub are only logged.
     */
    private ILogWrite uploadImp;
    /**
     * Null until init runs.
     */
    private DataTransHub mDataTransHub;


    public DatatranshubLogWriteStrategy(String path) {
        baseDir = path;
    }

    @Override
    public void init(ILogWrite uploadImp) {
        ALog.d(TAG + ":init");
        this.uploadImp = uploadImp;
        // Example: path "/x/logs" gives cache "/x/logs/cache" and data "/x/logs/data".
        mDataTransHub = DataTransHub.makeDataTransHub(baseDir + "/cache", baseDir + "/data", "");
        // Manual trigger mode, paired with push(), which calls manualTriggerUpload.
        mDataTransHub.setUploadTriggerWayWay(DataTransHub.UploadTriggerWayWayManual);
        mDataTransHub.setWriteDiskPeriod(3 * 1000);
        // The hub calls this once per file, and the outcome must reach the hub through
        // notifyFailed or notifySucces.
        mDataTransHub.setUploadImp(new IUploadImp() {
            @Override
            public void upload(final String filePath) {
                ALog.d(TAG + ":upload");
                if (DatatranshubLogWriteStrategy.this.uploadImp != null) {
                    DatatranshubLogWriteStrategy.this.uploadImp.upload(filePath, new ILogLoad() {
                        @Override
                        public void error(String filePath) {
                            ALog.d(TAG + ":上传失败：filePath" + filePath);
                            DatatranshubLogWriteStrategy.this.notifyFailed(filePath);
                        }

                        @Override
                        public void success(long size, String desPath, String filePath) {
                            ALog.d(TAG + ":上传成功：filePath" + filePath);
                            DatatranshubLogWriteStrategy.this.notifySucces(filePath);
                        }

                        @Override
                        public void onProgress(long current, long total) {
                        }
                    });
                }
            }
        });
        mDataTransHub.setBufferSize(10 * 1024 * 1024);
        mDataTransHub.setDataFilePrefix("LOG_UPDATE");
        // 60 * 60 * 24 = 86400, the number of seconds in a day.
        mDataTransHub.setExpiredTime(60 * 60 * 24);
        mDataTransHub.setReportingInterval(10000);
        mDataTransHub.setRetryInterval(10000);
        // 12 * 1048576 = 12582912.
        mDataTransHub.setFileMaxSize(12 * 1048576);
        if (null == mDataTransHub) {
            throw new NullPointerException("mDataTransHub 实例为空");
        }
        mDataTransHub.start();
    }

    /**
     * Called from the ILogLoad error callback, so the hub learns the file was not uploaded.
     */
    public void notifyFailed(String filePath) {
        mDataTransHub.notifyUploadFailed(filePath);
    }


    /**
     * Called from the ILogLoad success callback to confirm the file to the hub.
     */
    public void notifySucces(String filePath) {
        mDataTransHub.notifyUploadSuccess(filePath);
    }


    @Override
    public void push() {
        ALog.d(TAG + ":push");
        mDataTransHub.manualTriggerUpload(new IUploadCallback() {
            @Override
            public void finish() {
                ALog.d(TAG + ":manualTriggerUpload：finish");
                if (DatatranshubLogWriteStrategy.this.uploadImp != null) {
                    DatatranshubLogWriteStrategy.this.uploadImp.uploadFinish();
                }
            }

        });
    }

    @Override
    public void release() {
        ALog.d(TAG + ":release");
        mDataTransHub.release();
    }

    @Override
    public void start() {
        ALog.d(TAG + ":start");
    }

    @Override
    public void tryAgainNow() {
        // Method name used as the hub declares it.
        mDataTransHub.reaWaken();
    }

    @Override
    public void write(String message) {
        //写日志入口
        mDataTransHub.push(message.getBytes());
    }

}
