package com.welbelia.basic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.welbelia.basic.fun.main.StartJobsTest;

/**
 * Starts the app as the manifest declares it (its Application, then its launcher activity) under Robolectric and does
 * the device's and the user's part from a list of steps (README, "Start the app"):
 *   tap ID | taptext TEXT (the view showing the text, or its tappable row) | type ID TEXT | scroll ID (to the end) | back | allow (the
 *   permission dialog) | touch ID X Y | stroke ID X1 Y1 X2 Y2 ... (points in the view) | pick FILE (the album, camera or
 *   crop screen's answer) | wait MS (real time; the app's clock goes on too) | texts | shot FILE.png | quit
 * ID is a view id name (the app's, else android's), looked up in the showing dialog first, then in the activity (a shown
 * view with the id before a hidden one).
 * A finger reaches only shown, enabled views, and only those of a showing dialog while it is in front; back closes a
 * cancelable dialog first. It follows the activities the app starts (pausing and stopping the one beneath, resuming it
 * before the closing one stops on the way back) and hands each result to the activity that asked for it; intents that
 * leave the app are printed as "sends ACTION DATA". Web pages
 * count as laid out (StartJobsTest.LaidOutWebView), and ARouter finds its route tables (JobTest.registerRoutes), as on
 * a device.
 * Properties: app.commands ("-" reads the steps from stdin, else a ';' list); backend.url reaches the app unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartJobsTest.LaidOutWebView.class,
        instrumentedPackages = {"com.welbelia.accessImpl_acx.accessCredentials.view.page", "com.welbelia.acx_acx.fragment"})
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private CharSequence lastToast;
    private final Map<Activity, Request> requests = new HashMap<>(); // each started activity's request
    private Request asker;
    private Intent asked; // the system's permission request that the app started last (the device's dialog)
    private Request sender;
    private Intent sent; // the intent that left the app last (album, camera, crop, dialler, ...)
    private final Deque<Intent> pending = new ArrayDeque<>(); // what the app started in one go, in the app's order
    private final Deque<Request> pendingBy = new ArrayDeque<>(); // each one's request

    /** A request as the system keeps it: the activity that asked, and the fragment (target) and code that it asked with. */
    private static final class Request {
        final Activity by;
        final String target;
        final int code;

        Request(Activity by, Intent intent) {
            // read at once: Robolectric keys the codes by the intent without its extras, so an alike intent takes its place
            Object asked = ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                    "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            this.by = by;
            this.target = ReflectionHelpers.getField(asked, "target");
            this.code = ReflectionHelpers.<Integer>getField(asked, "requestCode");
        }

        /** Hands the answer to the activity that asked, as the system does for a request with a code (none for a plain start). */
        void answer(int resultCode, Intent data) {
            if (code >= 0) shadowOf(by).internalCallDispatchActivityResult(target, code, resultCode, data);
        }
    }

    @Test
    public void drive() throws Throwable {
        String commands = System.getProperty("app.commands");
        Assume.assumeTrue("set -Dapp.commands to drive the app", commands != null && !commands.isEmpty());
        openJavaIo();
        Application app = RuntimeEnvironment.getApplication();
        JobTest.registerRoutes();
        // the system's part: binding the manifest's BleService (the door reader SDK's stand-in) hands back its binder
        com.ble.ble.BleService ble = Robolectric.setupService(com.ble.ble.BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, com.ble.ble.BleService.class),
                new android.content.ComponentName(app, com.ble.ble.BleService.class), ble.onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        follow();
        if (commands.equals("-")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            read:
            for (String line; (line = in.readLine()) != null; ) {
                for (String c : line.split(";")) if (!run(c.trim())) break read; // a line holds one step or a ';' list
            }
        } else {
            for (String c : commands.split(";")) if (!run(c.trim())) break;
        }
    }

    /**
     * The host's part: Robolectric closes a file descriptor (a content file that the app or the camera writes) through
     * java.io's internals, which a plain `java` keeps closed unless run with --add-opens java.base/java.io=ALL-UNNAMED.
     */
    private static void openJavaIo() throws Throwable {
        Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        sun.misc.Unsafe u = (sun.misc.Unsafe) unsafe.get(null);
        Field impl = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
        MethodHandles.Lookup lookup = (MethodHandles.Lookup) u.getObject(u.staticFieldBase(impl), u.staticFieldOffset(impl));
        lookup.findVirtual(Module.class, "implAddOpensToAllUnnamed", MethodType.methodType(void.class, String.class))
                .invoke(Object.class.getModule(), "java.io");
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // CLEAR_TOP (standard launch mode): the activity's running instance and those above it close; a new one starts
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        ActivityController<? extends Activity> leaving = null; // the closing top: it stops once the new one shows
        for (boolean top = true; clearTop && stack.stream().anyMatch(a -> a.get().getClass() == c); top = false) {
            boolean found = current().getClass() == c;
            current().finish();
            ActivityController<? extends Activity> closed = stack.pop();
            if (top) leaving = closed.pause(); else closed.destroy(); // those beneath the top are stopped already
            if (found) break;
        }
        ActivityController<? extends Activity> beneath = leaving == null ? stack.peek() : null;
        if (beneath != null) beneath.pause();
        stack.push(Robolectric.buildActivity(c, intent).setup());
        if (beneath != null) beneath.stop();
        if (leaving != null) leaving.stop().destroy();
        System.out.println("started " + c.getName());
    }

    private boolean run(String cmd) throws Exception {
        if (cmd.isEmpty()) return true;
        System.out.println("> " + cmd);
        String[] p = cmd.split("\\s+", 3);
        switch (p[0]) {
            case "quit": return false;
            case "texts": texts(); break;
            case "tap": tap(view(p[1]), p[1]); break;
            case "taptext": tapText(cmd.substring(cmd.indexOf(' ') + 1).trim()); break;
            case "type": ((EditText) view(p[1])).setText(p.length > 2 ? p[2] : ""); break;
            case "scroll": // a finger's fling to the end: a list moves its rows (its scroll listener hears it), a view its content
                View s = view(p[1]);
                if (s instanceof AbsListView) ((AbsListView) s).scrollListBy(10000); else s.scrollBy(0, 10000);
                break;
            case "touch": case "stroke": if (usable(view(p[1]), p[1])) touch(view(p[1]), p[2].split("\\s+")); break;
            case "pick": pick(new File(p[1])); break;
            case "back": if (dialog() != null) dialog().onBackPressed(); else current().onBackPressed(); break; // a cancelable dialog closes first
            case "allow": allow(); break;
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(p[1]);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    follow(); // what the app starts meanwhile starts at once, as on a device
                    if (!stack.isEmpty()) current().getWindow().getDecorView().draw(new Canvas()); // the screen's frame: scrolls move on (a drawer opens)
                    Thread.sleep(20);
                }
                break;
            case "shot": System.out.println("wrote " + shot(new File(p[1])).getAbsolutePath()); break;
            default: System.out.println("unknown step: " + cmd);
        }
        follow();
        return true;
    }

    /** Idles the main looper, starts what the app started, and closes what it finished (handing back its result). */
    private void follow() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) System.out.println("toast: \"" + toast + "\"");
            lastToast = toast;
            // Robolectric hands back the latest first: take all that the app started in one go, and start them oldest first
            Intent n = pending.isEmpty() ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : null;
            for (; n != null; n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                pending.push(n);
                pendingBy.push(new Request(current(), n)); // read at once, by the page that started them
            }
            Intent next = pending.poll();
            Request by = pendingBy.poll();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                asker = by;
                asked = next;
                System.out.println("asks for " + java.util.Arrays.toString(next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
                continue;
            }
            if (next != null && next.getComponent() != null && current().getPackageManager().resolveActivity(next, 0) != null) {
                start(next);
                requests.put(current(), by);
                continue;
            }
            if (next != null) {
                sender = by;
                sent = next;
                Intent shown = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
                System.out.println("sends " + (shown.getAction() != null ? shown.getAction() : shown.getComponent().getClassName()) + " " + carried(shown));
                continue;
            }
            for (ActivityController<? extends Activity> a : stack.toArray(new ActivityController<?>[0])) {
                if (a != stack.peek() && a.get().isFinishing() && stack.remove(a)) {
                    a.destroy();
                    System.out.println("finished " + a.get().getClass().getName());
                }
            }
            if (!stack.isEmpty() && current().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop().pause();
                Activity finished = done.get();
                Request request = requests.remove(finished);
                if (!stack.isEmpty()) stack.peek().restart(); // the page beneath shows before the closing one stops, as on a device
                if (request != null) request.answer(shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                if (!stack.isEmpty()) stack.peek().resume();
                done.stop().destroy();
                System.out.println("finished " + finished.getClass().getName());
                if (stack.isEmpty()) return;
                continue;
            }
            return;
        }
    }

    /** The user's Allow in the device's permission dialog: grants what the app asked for last and hands back the answer. */
    private void allow() {
        if (asked == null) throw new IllegalStateException("the app asks for no permission");
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        asker.answer(Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        asked = null;
    }

    /** What an intent that leaves the app carries: its data, else the addresses, file or text that it shares. */
    private static String carried(Intent intent) {
        if (intent.getData() != null) return intent.getData().toString();
        for (String key : new String[] {Intent.EXTRA_EMAIL, Intent.EXTRA_STREAM, Intent.EXTRA_TEXT, MediaStore.EXTRA_OUTPUT}) {
            Object value = intent.getExtras() != null ? intent.getExtras().get(key) : null;
            String shown = value instanceof String[] ? String.join(",", (String[]) value) : value != null ? String.valueOf(value) : "";
            if (!shown.isEmpty()) return shown; // a mail with no address: the file or text it carries
        }
        return "";
    }

    /** The album, camera or crop screen's answer to the app's last request: FILE, at the output it named, if any. */
    private void pick(File file) throws Exception {
        if (sent == null) throw new IllegalStateException("the app asks for no picture");
        Uri out = sent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out == null) out = sent.getParcelableExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI);
        if (out != null) {
            try (OutputStream os = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath()) : sender.by.getContentResolver().openOutputStream(out)) {
                Files.copy(file.toPath(), os);
            }
        }
        sender.answer(Activity.RESULT_OK, new Intent().putExtras(sent).setData(out != null ? out : Uri.fromFile(file)));
    }

    /** The latest showing dialog of the current activity (another activity's dialogs stay behind it, as on a device). */
    private Dialog dialog() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == current()) return d;
        }
        return null;
    }

    private View view(String idName) {
        View v = null;
        for (String p : new String[] {current().getPackageName(), "android"}) {
            int id = current().getResources().getIdentifier(idName, "id", p);
            if (v == null && id != 0 && dialog() != null) v = shown(dialog().getWindow().getDecorView(), id);
            if (v == null && id != 0) v = shown(current().getWindow().getDecorView(), id);
            if (v == null && id != 0 && dialog() != null) v = dialog().findViewById(id);
            if (v == null && id != 0) v = current().findViewById(id);
        }
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
    }

    /** Taps the shown view whose text is the text: itself when it takes clicks, else its nearest ancestor that does. */
    private void tapText(String text) {
        View v = find(dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView(), text);
        if (v == null && dialog() != null) v = find(current().getWindow().getDecorView(), text);
        if (v == null) throw new IllegalArgumentException("no view shows " + text);
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        tap(v, text);
    }

    /** A finger's tap: a list's row is the list's item click, a tab or view its own click; only on a shown, enabled view. */
    private void tap(View v, String what) {
        if (!usable(v, what)) return;
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners() && !v.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    private boolean usable(View v, String what) {
        if (dialog() != null && v.getRootView() != dialog().getWindow().getDecorView()) {
            System.out.println("dialog in front: " + what); // the dialog takes the taps, as on a device
            return false;
        }
        if (!v.isShown() || !v.isEnabled()) System.out.println((v.isShown() ? "disabled: " : "hidden: ") + what);
        return v.isShown() && v.isEnabled();
    }

    /** A finger down at the first point, moving through the others, up at the last (coordinates in the view). */
    private static void touch(View v, String[] xy) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0, n = xy.length / 2; i <= n; i++) {
            int k = Math.min(i, n - 1);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, Float.parseFloat(xy[2 * k]), Float.parseFloat(xy[2 * k + 1]), 0));
        }
    }

    /** The first shown view with the id (of a page's twins, the one on screen), else null. */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void texts() {
        System.out.println("[" + current().getClass().getSimpleName() + "]");
        print(current().getWindow().getDecorView());
        if (dialog() != null) {
            System.out.println("[dialog]");
            print(dialog().getWindow().getDecorView());
        }
    }

    private void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (text.length() > 0 || hint != null) {
                System.out.println(v.getClass().getSimpleName() + (v.getId() > 0 ? " #" + name(v.getId()) : "") + ": \"" + text + "\""
                        + (text.length() == 0 ? " (hint \"" + hint + "\")" : ""));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }

    private String name(int id) {
        try {
            return current().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    /** Draws the activity's window into a PNG (real pixels only with -Drobolectric.graphicsMode=NATIVE, on x86_64). */
    private File shot(File out) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
