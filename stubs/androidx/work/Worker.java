/*
 * Stand-in for WorkManager 1.0.0-alpha (androidx.work; the alpha09/10 API the app calls, with WorkStatus and
 * android.arch LiveData, is not served): the work itself; doWork() runs on a background thread.
 */
package androidx.work;

import android.content.Context;

public abstract class Worker {

    public enum Result {
        SUCCESS,
        FAILURE,
        RETRY
    }

    private Context applicationContext;
    private WorkerParameters workerParams;
    private Data outputData = Data.EMPTY;

    public Worker() {
    }

    public Worker(Context context, WorkerParameters workerParams) {
        init(context, workerParams);
    }

    final void init(Context context, WorkerParameters workerParams) {
        this.applicationContext = context;
        this.workerParams = workerParams;
    }

    public abstract Result doWork();

    public final Context getApplicationContext() {
        return applicationContext;
    }

    public final Data getInputData() {
        return workerParams == null ? Data.EMPTY : workerParams.getInputData();
    }

    public final void setOutputData(Data outputData) {
        this.outputData = outputData;
    }

    final Data getOutputData() {
        return outputData;
    }
}
