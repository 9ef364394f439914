/*
 * Stand-in for WorkManager 1.0.0-alpha (androidx.work; the alpha09/10 API the app calls, with WorkStatus and
 * android.arch LiveData, is not served): what a Worker is given: its request's input.
 */
package androidx.work;

public class WorkerParameters {

    private final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    Data getInputData() {
        return inputData;
    }
}
