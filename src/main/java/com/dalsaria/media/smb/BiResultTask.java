/*
 * Runs run() on AsyncTask's worker thread and stores any exception it throws. Then, on the main
 * thread, it hands the result to onSucceeded, or hands the exception to onFailed if one was
 * caught.
 */
package com.dalsaria.media.smb;

import android.os.AsyncTask;

/**
 * 双结果任务进程
 *
 */
public abstract class BiResultTask<Param, Progress, Result> extends AsyncTask<Param, Progress, Result> {

    /**
     * Volatile because it is written on the worker thread and read in onPostExecute.
     */
    private volatile Exception mException;

    @Override
    public final Result doInBackground(Param... params) {
        Result result = null;
        try {
            result = run(params);
        } catch (Exception e) {
            mException = e;
        }
        return result;
    }

    @Override
    public final void onPostExecute(Result result) {
        if (mException == null) {
            onSucceeded(result);
        } else {
            onFailed(mException);
        }
    }

    public void onFailed(Exception e) {
    }

    public abstract void onSucceeded(Result result);

    public abstract Result run(Param... params) throws Exception;
}
