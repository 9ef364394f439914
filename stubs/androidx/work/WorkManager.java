/*
 * Stand-in for WorkManager 1.0.0-alpha (androidx.work; the alpha09/10 API the app calls, with WorkStatus and
 * android.arch LiveData, is not served): runs one-time work in this process on background threads.
 * A request waits for its constraints (network, battery not low, storage not low; re-checked every 10 s), runs
 * its Worker, and by the Worker's Result succeeds, fails or is retried with exponential backoff (30 s doubling,
 * at most 5 h). In a chain (beginWith(..).then(..)) a request starts once the one before it succeeded, with that
 * one's output added to its input; when one fails, the rest fail. Each request's WorkStatus is published as
 * LiveData. Work is not kept across process restarts.
 */
package androidx.work;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WorkManager {

    private static final long CONSTRAINT_RECHECK_MILLIS = 10_000;
    private static final long BACKOFF_MILLIS = 30_000;
    private static final long MAX_BACKOFF_MILLIS = 5 * 60 * 60 * 1000L;

    private static WorkManager sInstance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4, r -> {
        Thread t = new Thread(r, "WorkManager");
        t.setDaemon(true);
        return t;
    });
    private final Map<UUID, Job> jobs = new HashMap<>();
    private final Map<UUID, MutableLiveData<WorkStatus>> statuses = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance() {
        if (sInstance == null) {
            sInstance = new WorkManager(currentApplication());
        }
        return sInstance;
    }

    /**
     * The application is fetched from ActivityThread by reflection, not handed over by an
     * initializer run at app start as in WorkManager; if that class or method cannot be reached,
     * getInstance throws IllegalStateException.
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("WorkManager needs the running application", e);
        }
    }

    public WorkContinuation beginWith(OneTimeWorkRequest request) {
        List<OneTimeWorkRequest> chain = new ArrayList<>();
        chain.add(request);
        return new WorkContinuation(this, chain);
    }

    /** Live status of the request; it has no value until the request is enqueued. */
    public synchronized LiveData<WorkStatus> getStatusById(UUID id) {
        return liveStatus(id);
    }

    /** Cancels all work that has not finished; a Worker already running ends, but its result is dropped. */
    public synchronized void cancelAllWork() {
        for (Job job : jobs.values()) {
            if (!job.state.isFinished()) {
                setState(job, State.CANCELLED);
            }
        }
    }

    synchronized void enqueue(List<OneTimeWorkRequest> chain) {
        Job previous = null;
        for (OneTimeWorkRequest request : chain) {
            Job job = new Job(request);
            jobs.put(request.getId(), job);
            if (previous == null) {
                setState(job, State.ENQUEUED);
                schedule(job, 0);
            } else {
                previous.next = job;
                setState(job, State.BLOCKED);
            }
            previous = job;
        }
    }

    private MutableLiveData<WorkStatus> liveStatus(UUID id) {
        MutableLiveData<WorkStatus> live = statuses.get(id);
        if (live == null) {
            live = new MutableLiveData<>();
            statuses.put(id, live);
        }
        return live;
    }

    private void setState(Job job, State state) {
        job.state = state;
        liveStatus(job.request.getId()).postValue(new WorkStatus(job.request.getId(), state, job.output));
    }

    private void schedule(final Job job, long delayMillis) {
        executor.schedule(() -> run(job), delayMillis, TimeUnit.MILLISECONDS);
    }

    private void run(Job job) {
        synchronized (this) {
            if (job.state != State.ENQUEUED) {
                return;
            }
            if (!constraintsMet(job.request.getConstraints())) {
                schedule(job, CONSTRAINT_RECHECK_MILLIS);
                return;
            }
            setState(job, State.RUNNING);
        }
        Worker.Result result;
        Worker worker = null;
        try {
            worker = newWorker(job);
            result = worker.doWork();
        } catch (Throwable t) {
            result = Worker.Result.FAILURE;
        }
        synchronized (this) {
            if (job.state == State.CANCELLED) {
                return;
            }
            job.output = worker != null ? worker.getOutputData() : Data.EMPTY;
            if (result == Worker.Result.SUCCESS) {
                setState(job, State.SUCCEEDED);
                Job next = job.next;
                if (next != null && next.state == State.BLOCKED) {
                    next.input = new Data.Builder().putAll(next.request.getInputData()).putAll(job.output).build();
                    setState(next, State.ENQUEUED);
                    schedule(next, 0);
                }
            } else if (result == Worker.Result.RETRY) {
                job.attempts++;
                setState(job, State.ENQUEUED);
                long backoff = Math.min(MAX_BACKOFF_MILLIS, BACKOFF_MILLIS << Math.min(job.attempts - 1, 20));
                schedule(job, backoff);
            } else {
                setState(job, State.FAILED);
                for (Job next = job.next; next != null && !next.state.isFinished(); next = next.next) {
                    setState(next, State.FAILED);
                }
            }
        }
    }

    private Worker newWorker(Job job) throws ReflectiveOperationException {
        Class<? extends Worker> workerClass = job.request.getWorkerClass();
        WorkerParameters params = new WorkerParameters(job.input);
        Worker worker;
        try {
            Constructor<? extends Worker> c = workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class);
            c.setAccessible(true);
            worker = c.newInstance(context, params);
        } catch (NoSuchMethodException e) {
            Constructor<? extends Worker> c = workerClass.getDeclaredConstructor();
            c.setAccessible(true);
            worker = c.newInstance();
        }
        worker.init(context, params);
        return worker;
    }

    private boolean constraintsMet(Constraints constraints) {
        // Only a CONNECTED requirement is checked here. Any other required network type, such as
        // UNMETERED or NOT_ROAMING, counts as met, while WorkManager waits for a network of that
        // kind.
        if (constraints.getRequiredNetworkType() == NetworkType.CONNECTED) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return false;
            }
        }
        if (constraints.requiresBatteryNotLow()) {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                boolean charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
                if (!charging && level >= 0 && scale > 0 && level * 100 < 15 * scale) {
                    return false;
                }
            }
        }
        if (constraints.requiresStorageNotLow()) {
            File dir = context.getFilesDir();
            if (dir.getTotalSpace() > 0 && dir.getUsableSpace() * 100 < 5 * dir.getTotalSpace()) {
                return false;
            }
        }
        return true;
    }

    private static final class Job {
        final OneTimeWorkRequest request;
        State state = State.ENQUEUED;
        Data input;
        Data output = Data.EMPTY;
        Job next;
        int attempts;

        Job(OneTimeWorkRequest request) {
            this.request = request;
            this.input = request.getInputData();
        }
    }
}
