/*
 * Stand-in for WorkManager 1.0.0-alpha (androidx.work; the alpha09/10 API the app calls, with WorkStatus and
 * android.arch LiveData, is not served): what must hold before a request runs.
 */
package androidx.work;

public class Constraints {

    private NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
    private boolean requiresBatteryNotLow;
    private boolean requiresStorageNotLow;

    NetworkType getRequiredNetworkType() {
        return requiredNetworkType;
    }

    boolean requiresBatteryNotLow() {
        return requiresBatteryNotLow;
    }

    boolean requiresStorageNotLow() {
        return requiresStorageNotLow;
    }

    /**
     * Only network, battery and storage can be required here; the WorkManager builder also offers
     * charging and device-idle requirements.
     */
    public static class Builder {
        private final Constraints constraints = new Constraints();

        public Builder setRequiredNetworkType(NetworkType networkType) {
            constraints.requiredNetworkType = networkType;
            return this;
        }

        public Builder setRequiresBatteryNotLow(boolean requiresBatteryNotLow) {
            constraints.requiresBatteryNotLow = requiresBatteryNotLow;
            return this;
        }

        public Builder setRequiresStorageNotLow(boolean requiresStorageNotLow) {
            constraints.requiresStorageNotLow = requiresStorageNotLow;
            return this;
        }

        public Constraints build() {
            Constraints built = new Constraints();
            built.requiredNetworkType = constraints.requiredNetworkType;
            built.requiresBatteryNotLow = constraints.requiresBatteryNotLow;
            built.requiresStorageNotLow = constraints.requiresStorageNotLow;
            return built;
        }
    }
}
