/*
 * Stand-in for WorkManager 1.0.0-alpha (androidx.work; the alpha09/10 API the app calls, with WorkStatus and
 * android.arch LiveData, is not served): a request's state and, once run, its output.
 */
package androidx.work;

import java.util.UUID;

public class WorkStatus {

    private final UUID id;
    private final State state;
    private final Data outputData;

    WorkStatus(UUID id, State state, Data outputData) {
        this.id = id;
        this.state = state;
        this.outputData = outputData;
    }

    public UUID getId() {
        return id;
    }

    public State getState() {
        return state;
    }

    public Data getOutputData() {
        return outputData;
    }
}
