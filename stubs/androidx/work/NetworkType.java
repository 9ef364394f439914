/*
 * Stand-in for WorkManager 1.0.0-alpha (androidx.work; the alpha09/10 API the app calls, with WorkStatus and
 * android.arch LiveData, is not served): the network a request needs.
 */
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED
}
