package app.sfin.sfinpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.ComponentActivity;
import com.google.android.material.textfield.TextInputLayout;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import portal.PortalServer;
import app.sfin.common.push.SfinMessagingService;
import keystore.AndroidKeyStoreStandIn;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start runner: the app's host under Robolectric, outside `mvn test`. A main() hands one Robolectric "test" to
 * JUnitCore; it creates App from the manifest, starts the manifest's launcher activity as a phone would, then reads
 * commands from standard input (the Android keystore stand-in is installed first; unless -Dsfin.server names a running
 * server, the stand-in portal server of stubs/ is started in-process on a free port and sfin.server points at it):
 *   click ID | type ID TEXT | scroll ID | back | screen | wait SECONDS | quit   (ID = a view's id name, e.g. button_id, or
 *   ID=TEXT for the view of that id showing TEXT; a click on a view that takes none goes to its clickable parent)
 * Activities that the app starts are followed (built, resumed and put on top); a finished one is popped. The app's
 * clock follows real time (posted and delayed work runs when it falls due), `wait` lets SECONDS pass at once, and
 * each command settles until the app has been quiet for a moment. New toasts are printed as they show.
 */
public class AppMain {
    public static void main(String[] args) {
        PortalServer server = null;
        if (System.getProperty("sfin.server", "").isEmpty()) {
            server = PortalServer.start(0);
            System.setProperty("sfin.server", server.baseUrl());
        }
        System.out.println("server: " + System.getProperty("sfin.server"));
        Result r = JUnitCore.runClasses(Launch.class);
        r.getFailures().forEach(f -> System.err.println(f.getMessage()));
        if (server != null) server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {   // nested: surefire's default excludes (**/*$*) keep it out of `mvn test`
        final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        final Map<Activity, Object[]> startedBy = new HashMap<>();   // activity -> {caller, intent that started it}

        Activity top() { return stack.peek().get(); }

        @BeforeClass
        public static void installDeviceStandIns() {
            AndroidKeyStoreStandIn.install();
        }

        @Test
        public void run() throws Exception {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher = launch == null ? null : activityClass(launch);
            if (launcher == null) {
                System.out.println("The launcher activity "
                    + (launch == null ? "(none in the manifest)" : launch.getComponent().getClassName())
                    + " is not in the build yet: see the README's list of what is left out.");
                throw new IllegalStateException("launcher activity not in the build");
            }
            // The device's push service hands the app its token, as Firebase does after install.
            Robolectric.setupService(SfinMessagingService.class).onNewToken("device-token-" + Long.toHexString(System.nanoTime()));
            stack.push(Robolectric.buildActivity(launcher, launch).setup());
            settle();
            System.out.println("started " + top().getClass().getSimpleName()
                + "; commands: click ID | type ID TEXT | scroll ID | back | screen | wait SECONDS | quit");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.trim().split("\\s+", 3);
                if (w[0].isEmpty()) continue;
                System.out.println("> " + line.trim());
                try {
                    switch (w[0]) {
                        case "quit" -> { return; }
                        case "screen" -> screen();
                        case "click" -> {   // ID=TEXT may hold spaces
                            View v = tapTarget(find(w.length > 2 ? w[1] + " " + w[2] : w[1]));
                            if (!v.performClick()) System.out.println("(no click listener)");
                        }
                        case "type" -> {
                            View v = find(w[1]);
                            if (v instanceof TextInputLayout til) v = til.getEditText();
                            if (!(v instanceof EditText e)) throw new IllegalArgumentException(w[1] + " is not an EditText");
                            e.setText(w.length > 2 ? w[2] : "");
                            e.setSelection(e.length());
                        }
                        case "scroll" -> {   // a swipe up to the end of a list or scroll view
                            View v = find(w[1]);
                            for (int i = 0; i < 100 && v.canScrollVertically(1); i++) v.scrollBy(0, Math.max(v.getHeight(), 1));
                        }
                        case "back" -> back();
                        case "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(w[1]) * 1000)));
                        default -> System.out.println("unknown command: " + w[0]);
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                settle();
            }
        }

        /** Runs posted work, then follows started activities and pops finished ones. */
        long clock = System.nanoTime();
        int toastsShown;

        /** Lets the app's clock catch up with real time, running the work that fell due. */
        void tick() {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
            clock = now;
        }

        /** Runs due work (including what background threads post) until the app is quiet for 400 ms, at most 10 s. */
        void settle() throws InterruptedException {
            long start = System.nanoTime(), quietSince = start;
            while (true) {
                boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
                tick();
                if (follow()) busy = true;
                long now = System.nanoTime();
                if (busy) quietSince = now;
                if (now - quietSince > 400_000_000L || now - start > 10_000_000_000L) break;
                Thread.sleep(50);
            }
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toastsShown < toasts.size(); toastsShown++)
                System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }

        /** Follows started activities and pops finished ones; true when the stack changed. */
        boolean follow() {
            boolean any = false;
            shadowOf(Looper.getMainLooper()).idle();
            for (boolean changed = true; changed; ) {
                changed = false;
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    Class<? extends Activity> cls = activityClass(next);
                    if (cls == null) {
                        System.out.println("(not followed: " + next + ")");
                    } else {
                        stack.peek().pause().stop();
                        Activity caller = top();
                        stack.push(Robolectric.buildActivity(cls, next).setup());
                        startedBy.put(top(), new Object[] {caller, next});
                        // a cleared task, or activities that finished while starting this one, leave the stack
                        boolean clear = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
                        for (var it = stack.iterator(); it.hasNext(); ) {
                            ActivityController<? extends Activity> c = it.next();
                            if (c != stack.peek() && (clear || c.get().isFinishing())) {
                                c.pause().stop().destroy();
                                it.remove();
                            }
                        }
                        System.out.println("-> started " + cls.getSimpleName());
                    }
                    changed = true;
                } else if (stack.size() > 1 && top().isFinishing()) {
                    ActivityController<? extends Activity> done = stack.pop();
                    done.pause().stop().destroy();
                    Object[] start = startedBy.remove(done.get());
                    if (start != null && start[0] == top()) {
                        try {   // hands the finished activity's result to the caller, as the system does
                            shadowOf(top()).receiveResult((Intent) start[1], shadowOf(done.get()).getResultCode(),
                                shadowOf(done.get()).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // started without asking for a result
                        }
                    }
                    stack.peek().restart().resume();
                    System.out.println("<- finished " + done.get().getClass().getSimpleName() + ", back to "
                        + top().getClass().getSimpleName());
                    changed = true;
                }
                any |= changed;
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (!closedShown && stack.size() == 1 && top().isFinishing()) {
                closedShown = true;
                System.out.println("(" + top().getClass().getSimpleName() + " finished: the app is closed)");
            }
            return any;
        }

        boolean closedShown;

        @SuppressWarnings("unchecked")
        static Class<? extends Activity> activityClass(Intent i) {
            if (i.getComponent() == null) return null;
            try {
                Class<?> c = Class.forName(i.getComponent().getClassName());
                return Activity.class.isAssignableFrom(c) ? (Class<? extends Activity>) c : null;
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        static List<Dialog> dialogs() {
            List<Dialog> r = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) r.add(0, d);   // newest first
            return r;
        }

        /** Windows on screen, top-most first: showing dialogs, then the top activity. */
        List<View> windows() {
            List<View> r = new ArrayList<>();
            for (Dialog d : dialogs()) r.add(d.getWindow().getDecorView());
            r.add(top().getWindow().getDecorView());
            return r;
        }

        View find(String idName) {
            for (View root : windows()) {
                View v = find(root, idName);
                if (v != null) return v;
            }
            throw new IllegalArgumentException("no view with id " + idName + " on screen");
        }

        /** A tap on a view that takes no clicks lands on its nearest clickable parent, as a touch does (a list row). */
        static View tapTarget(View v) {
            for (View p = v; p != null; p = p.getParent() instanceof View parent ? parent : null)
                if (p.isClickable()) return p;
            return v;
        }

        /** ID, or ID=TEXT for the one of several views with that id showing TEXT (a calendar day: tv_day=15). */
        static View find(View v, String idName) {
            if (v.getVisibility() != View.VISIBLE) return null;   // nothing inside a hidden view is on screen
            int eq = idName.indexOf('=');
            if (eq > 0) {
                if (idName.substring(0, eq).equals(idName(v))
                    && v instanceof TextView t && t.getText().toString().equals(idName.substring(eq + 1))) return v;
            } else if (idName.equals(idName(v))) return v;
            if (v instanceof ViewGroup g)
                for (int i = 0; i < g.getChildCount(); i++) {
                    View r = find(g.getChildAt(i), idName);
                    if (r != null) return r;
                }
            return null;
        }

        static String idName(View v) {
            if (v.getId() == View.NO_ID) return "";
            try {
                return v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                return "";
            }
        }

        void back() {
            List<Dialog> ds = dialogs();
            if (!ds.isEmpty()) {
                ds.get(0).onBackPressed();
                return;
            }
            if (top() instanceof ComponentActivity a) a.getOnBackPressedDispatcher().onBackPressed();
            else top().onBackPressed();
        }

        void screen() {
            System.out.println("== activity " + top().getClass().getName());
            dump(top().getWindow().getDecorView(), "  ");
            for (Dialog d : dialogs()) {
                System.out.println("== dialog " + d.getClass().getName());
                dump(d.getWindow().getDecorView(), "  ");
            }
        }

        /** Views with an id name or a text, indented by depth; GONE subtrees are left out. */
        static void dump(View v, String indent) {
            if (v.getVisibility() == View.GONE) return;
            String id = idName(v);
            String text = "";
            if (v instanceof TextView t) {
                text = t.getText().length() > 0 ? " \"" + t.getText() + "\""
                    : t.getHint() != null ? " hint=\"" + t.getHint() + "\"" : "";
            }
            if (!id.isEmpty() || !text.isEmpty())
                System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                    + (v instanceof Checkable c && c.isChecked() ? " (checked)" : "")
                    + (v.isEnabled() ? "" : " (disabled)")
                    + (v.getVisibility() == View.INVISIBLE ? " (invisible)" : ""));
            if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ");
        }
    }
}
