/*
 * Stand-in for WorkManager 1.0.0-alpha (androidx.work; the alpha09/10 API the app calls, with WorkStatus and
 * android.arch LiveData, is not served): a chain of requests that run one after another.
 */
package androidx.work;

import java.util.ArrayList;
import java.util.List;

public class WorkContinuation {

    private final WorkManager workManager;
    private final List<OneTimeWorkRequest> chain;

    WorkContinuation(WorkManager workManager, List<OneTimeWorkRequest> chain) {
        this.workManager = workManager;
        this.chain = chain;
    }

    /** A new continuation: this chain, then request. */
    public WorkContinuation then(OneTimeWorkRequest request) {
        List<OneTimeWorkRequest> longer = new ArrayList<>(chain);
        longer.add(request);
        return new WorkContinuation(workManager, longer);
    }

    public void enqueue() {
        workManager.enqueue(chain);
    }
}
