/*
 * Stand-in for WorkManager 1.0.0-alpha (androidx.work; the alpha09/10 API the app calls, with WorkStatus and
 * android.arch LiveData, is not served): a Worker to run once, with its input and constraints.
 */
package androidx.work;

import java.util.UUID;

public class OneTimeWorkRequest {

    private final UUID id = UUID.randomUUID();
    private final Class<? extends Worker> workerClass;
    private final Data inputData;
    private final Constraints constraints;

    private OneTimeWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        inputData = builder.inputData;
        constraints = builder.constraints;
    }

    public UUID getId() {
        return id;
    }

    Class<? extends Worker> getWorkerClass() {
        return workerClass;
    }

    Data getInputData() {
        return inputData;
    }

    Constraints getConstraints() {
        return constraints;
    }

    /**
     * Only input data and constraints can be set here; the WorkManager builder also takes tags, an
     * initial delay and backoff criteria.
     */
    public static class Builder {
        private final Class<? extends Worker> workerClass;
        private Data inputData = Data.EMPTY;
        private Constraints constraints = new Constraints.Builder().build();

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public Builder setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
