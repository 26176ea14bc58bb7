package app.sfin.sfinpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.sfin.sfinpay.activity.CardScanActivity;
import camera.CardCameraStandIn;
import camera.TextRecognizerStandIn;
import portal.PortalServer;
import camera.CameraStandIn;
import van.VanAppStandIn;
import androidx.activity.result.ActivityResult;
import java.io.File;
import javax.imageio.ImageIO;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import app.sfin.common.push.SfinMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import keystore.AndroidKeyStoreStandIn;
import permission.PermissionDialogStandIn;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start runner: the app's host under Robolectric, outside `mvn test`. A main() hands one Robolectric "test" to
 * JUnitCore; it creates App from the manifest, starts the manifest's launcher activity as a phone would, then reads
 * the commands that README.md ("Commands") lists from standard input: taps and text on the screen, and the host's
 * part (the system's permission dialog, camera frames, the VAN and printer apps' answers, the push service). The
 * Android keystore stand-in is installed first; unless -Dsfin.server names a running server, the stand-in portal
 * server of stubs/ is started in-process on a free port and sfin.server points at it. Started activities are
 * followed, finished ones popped; the app's clock follows real time; toasts and notifications print as they show.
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
    @Config(shadows = CameraStandIn.class)
    public static class Launch {   // nested: surefire's default excludes (**/*$*) keep it out of `mvn test`
        final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        final Map<Activity, Object[]> startedBy = new HashMap<>();   // activity -> {caller, intent that started it}
        Object[] vanRequest;   // {caller, request} while the VAN app holds a request
        final Deque<Object[]> permissionRequests = new ArrayDeque<>();   // {activity, request} waiting for allow | deny, newest first
        final PermissionDialogStandIn permissionDialog = new PermissionDialogStandIn();
        final CardCameraStandIn camera = new CardCameraStandIn();

        Activity top() { return stack.peek().get(); }

        /** The app's messaging service, as the push service keeps it bound. */
        SfinMessagingService messaging;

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
            messaging = Robolectric.setupService(SfinMessagingService.class);
            messaging.onNewToken("device-token-" + Long.toHexString(System.nanoTime()));
            CameraStandIn.install();
            // The card scan screen's camera and text recognizer.
            CardScanActivity.frameSource = camera;
            CardScanActivity.recognizerSource = TextRecognizerStandIn::new;
            stack.push(Robolectric.buildActivity(launcher, launch).setup());
            settle();
            System.out.println("started " + top().getClass().getSimpleName()
                + "; commands: click ID | longclick ID | type ID TEXT | scroll ID | back | screen | wait SECONDS | quit"
                + " | allow | deny | scan-image PATH | van approve | van decline CODE MESSAGE | van back | push KEY=VALUE ... | push-token TOKEN"
                + " | sleep SECONDS | card-frame [\"LINE\" ...]");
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
                            if (!v.isEnabled()) System.out.println("(disabled)");
                            else if (!v.isClickable() && v.getParent() instanceof AdapterView<?> list) {   // a row of a list
                                int row = list.getPositionForView(v);
                                list.performItemClick(v, row, list.getItemIdAtPosition(row));
                            } else if (!v.performClick()) System.out.println("(no click listener)");
                        }
                        case "longclick" -> {   // a long press, on the view or its nearest parent that takes one
                            View v = find(w.length > 2 ? w[1] + " " + w[2] : w[1]);
                            while (!v.isLongClickable() && v.getParent() instanceof View parent) v = parent;
                            ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
                            ClipData before = clipboard.getPrimaryClip();
                            if (!v.performLongClick()) System.out.println("(no long-click listener)");
                            if (clipboard.getPrimaryClip() != before)
                                System.out.println("(clipboard) " + clipboard.getPrimaryClip().getItemAt(0).getText());
                        }
                        case "type" -> {
                            View v = find(w[1]);
                            if (v instanceof TextInputLayout til) v = til.getEditText();
                            if (!(v instanceof EditText e)) throw new IllegalArgumentException(w[1] + " is not an EditText");
                            e.setText(w.length > 2 ? w[2] : "");
                            e.setSelection(e.length());
                        }
                        case "printer" -> printReceipt(w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : "");
                        case "scroll" -> {   // a swipe up to the end of a list or scroll view
                            View v = find(w[1]);
                            for (int i = 0; i < 100 && v.canScrollVertically(1); i++) v.scrollBy(0, Math.max(v.getHeight(), 1));
                        }
                        case "back" -> back();
                        case "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(w[1]) * 1000)));
                        case "allow", "deny" -> answerPermission(w[0].equals("allow"));
                        case "scan-image" -> {
                            var picture = ImageIO.read(new File(line.trim().substring("scan-image".length()).trim()));
                            if (picture == null) throw new IllegalArgumentException("not an image: " + w[1]);
                            CameraStandIn.show(picture);
                            System.out.println("(camera sees " + picture.getWidth() + "x" + picture.getHeight() + " picture"
                                + (CameraStandIn.openCameraId() < 0 ? "; no camera is open" : "") + ")");
                        }
                        case "van" -> van(w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : "");
                        case "push" -> push(line.trim().split("\\s+"));
                        case "push-token" -> messaging.onNewToken(w[1]);
                        case "sleep" -> Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
                        case "card-frame" -> {
                            if (!camera.show(quoted(line.trim().substring(w[0].length())).toArray(new String[0])))
                                System.out.println("(the camera is not open)");
                        }
                        default -> System.out.println("unknown command: " + w[0]);
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                settle();
            }
        }

        /**
         * Delivers one message whose data are the KEY=VALUE words after the command, on a thread of its own as
         * Firebase does, and lets the app run until the service has handled it.
         */
        void push(String[] words) throws InterruptedException {
            RemoteMessage.Builder message = new RemoteMessage.Builder("push@fcm.googleapis.com");
            for (int i = 1; i < words.length; i++) {
                int eq = words[i].indexOf('=');
                if (eq < 1) throw new IllegalArgumentException("not KEY=VALUE: " + words[i]);
                message.addData(words[i].substring(0, eq), words[i].substring(eq + 1));
            }
            RemoteMessage built = message.build();
            Thread handler = new Thread(() -> messaging.onMessageReceived(built), "Firebase-Messaging-Intent-Handle");
            handler.start();
            while (handler.isAlive()) {
                tick();
                handler.join(50);
            }
        }

        /** The words of s; a "quoted text" is one word. */
        static List<String> quoted(String s) {
            List<String> words = new ArrayList<>();
            Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(s);
            while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
            return words;
        }

        /** Runs posted work, then follows started activities and pops finished ones. */
        long clock = System.nanoTime();
        int toastsShown;

        /** Lets the app's clock catch up with real time, running the work that fell due. */
        void tick() {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
            clock = now;
            // The display gives a camera preview its surface once the window is drawn.
            if (!stack.isEmpty() && CameraStandIn.showPreview(top().getWindow().getDecorView())) shadowOf(Looper.getMainLooper()).idle();
        }

        /** Answers the newest waiting permission request in the system's dialog (stubs/permission), as the user would. */
        void answerPermission(boolean granted) {
            permissionRequests.removeIf(r -> ((Activity) r[0]).isDestroyed());
            Object[] request = permissionRequests.poll();
            if (request == null) {
                System.out.println("(no permission request waits)");
                return;
            }
            System.out.println("(" + (granted ? "allowed " : "denied ") + String.join(", ", PermissionDialogStandIn.permissions((Intent) request[1]))
                + " to " + request[0].getClass().getSimpleName() + ")");
            permissionDialog.answer((Activity) request[0], (Intent) request[1], granted);
        }

        /** A permission request shows as the system's dialog and waits for its answer; one denied twice is denied at once. */
        void askPermission(Activity asker, Intent request) {
            String asks = asker.getClass().getSimpleName() + " asks for " + String.join(", ", PermissionDialogStandIn.permissions(request));
            if (permissionDialog.isDeniedForGood(request)) {
                System.out.println("(" + asks + ": denied twice before, the system denies it without asking)");
                permissionDialog.answer(asker, request, false);
                return;
            }
            permissionRequests.push(new Object[] {asker, request});
            System.out.println("(" + asks + ": answer allow | deny)");
        }

        /** The VAN app's answer to its pending request (stubs/van/VanAppStandIn), handed back to the activity that asked. */
        void van(String how, String rest) {
            if (vanRequest == null) {
                System.out.println("(the VAN app has no request)");
                return;
            }
            Intent request = (Intent) vanRequest[1];
            String[] codeAndMessage = rest.trim().split("\\s+", 2);
            ActivityResult answer = switch (how) {
                case "approve" -> VanAppStandIn.approve(request);
                case "decline" -> VanAppStandIn.decline(request, codeAndMessage[0], codeAndMessage.length > 1 ? codeAndMessage[1] : "");
                case "back" -> VanAppStandIn.back();
                default -> null;
            };
            if (answer == null || ("decline".equals(how) && codeAndMessage[0].isEmpty())) {
                System.out.println("usage: van approve | van decline CODE MESSAGE | van back");
                return;
            }
            Activity caller = (Activity) vanRequest[0];
            vanRequest = null;
            shadowOf(caller).receiveResult(request, answer.getResultCode(), answer.getData());
            if (caller == top()) stack.peek().restart().resume();
            System.out.println("<- VAN app answered " + how + (answer.getData() == null ? "" : " (rtn_LEDCode "
                + answer.getData().getStringExtra("rtn_LEDCode") + ", rtn_Authno " + answer.getData().getStringExtra("rtn_Authno") + ")")
                + ", back to " + top().getClass().getSimpleName());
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
            NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (notificationsShown.add(n))
                    System.out.println("(notification) " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }

        final Set<Notification> notificationsShown = Collections.newSetFromMap(new IdentityHashMap<>());

        /** Follows started activities and pops finished ones; true when the stack changed. */
        boolean follow() {
            boolean any = false;
            shadowOf(Looper.getMainLooper()).idle();
            for (boolean changed = true; changed; ) {
                changed = false;
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    Class<? extends Activity> cls = activityClass(next);
                    if (VanAppStandIn.isRequest(next) && !printer.ReceiptPrinterStandIn.isRequest(next)) {
                        // The external VAN app comes up over the caller and holds the request until `van ...`.
                        vanRequest = new Object[] {top(), next};
                        stack.peek().pause().stop();
                        System.out.println("-> VAN app: " + VanAppStandIn.describe(next)
                            + "  (answer: van approve | van decline CODE MESSAGE | van back)");
                    } else if (PermissionDialogStandIn.isRequest(next)) {
                        askPermission(top(), next);
                    } else if (cls == null) {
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

        /** Showing dialogs of the top activity (or of no activity), newest first. */
        List<Dialog> dialogs() {
            List<Dialog> r = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                Activity owner = activityOf(d.getContext());
                if (d.isShowing() && (owner == null || owner == top())) r.add(0, d);
            }
            return r;
        }

        static Activity activityOf(Context c) {
            for (; c instanceof ContextWrapper w; c = w.getBaseContext()) if (c instanceof Activity a) return a;
            return null;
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
            List<View> ofClass = new ArrayList<>();   // a view without id, named by its class when the only one on screen
            for (View root : windows()) ofClass(root, idName, ofClass);
            if (ofClass.size() == 1 && idName(ofClass.get(0)).isEmpty()) return ofClass.get(0);
            throw new IllegalArgumentException("no view with id " + idName + " on screen");
        }

        /** The shown views of the class with that simple name (EditText), in v and below. */
        static void ofClass(View v, String className, List<View> found) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v.getClass().getSimpleName().equals(className)) found.add(v);
            if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) ofClass(g.getChildAt(i), className, found);
        }

        /** A tap on a view that takes no clicks lands on its nearest clickable parent, or its row of a list, as a touch does. */
        static View tapTarget(View v) {
            for (View p = v; p != null; p = p.getParent() instanceof View parent ? parent : null)
                if (p.isClickable() || p.getParent() instanceof AdapterView) return p;
            return v;
        }

        /** ID, or ID=TEXT for the one of several views with that id showing TEXT (a calendar day: tv_day=15; =TEXT: no id). */
        static View find(View v, String idName) {
            if (v.getVisibility() != View.VISIBLE) return null;   // nothing inside a hidden view is on screen
            int eq = idName.indexOf('=');
            if (eq >= 0) {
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

        /**
         * `printer` | `printer fail CODE MESSAGE`: the receipt printer app (stubs/printer/ReceiptPrinterStandIn) takes the
         * app's last print request, prints its paper here and answers the app.
         */
        void printReceipt(String how, String rest) {
            String[] codeAndMessage = rest.trim().split("\\s+", 2);
            androidx.activity.result.ActivityResult answer = how.isEmpty() ? printer.ReceiptPrinterStandIn.printed()
                : how.equals("fail") && !codeAndMessage[0].isEmpty()
                    ? printer.ReceiptPrinterStandIn.failed(codeAndMessage[0], codeAndMessage.length > 1 ? codeAndMessage[1] : "") : null;
            if (answer == null) {
                System.out.println("usage: printer | printer fail CODE MESSAGE");
                return;
            }
            Intent request = null;
            for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; )
                if (printer.ReceiptPrinterStandIn.isRequest(r.intent)) request = r.intent;
            if (request == null) {
                System.out.println("(the printer app has no print request)");
                return;
            }
            System.out.println("-> printer app prints:");
            for (String paperLine : printer.ReceiptPrinterStandIn.paper(request).stripTrailing().split("\n", -1))
                System.out.println("  | " + paperLine);
            shadowOf(top()).receiveResult(request, answer.getResultCode(), answer.getData());
            System.out.println("<- printer app answered " + (how.isEmpty() ? "printed" : "fail " + rest.trim()));
        }

        void screen() {
            if (vanRequest != null) System.out.println("== VAN app (over " + ((Activity) vanRequest[0]).getClass().getSimpleName()
                + "): " + VanAppStandIn.describe((Intent) vanRequest[1]));
            System.out.println("== activity " + top().getClass().getName());
            // The display draws the frame it shows: a smooth scroll stands where it has got to by now.
            View decor = top().getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0)
                decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            dump(decor, "  ");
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
                    + (v.getVisibility() == View.INVISIBLE ? " (invisible)" : "")
                    + (v instanceof ViewGroup && v.getScrollY() != 0 ? " (scrolled " + v.getScrollY() + ")" : ""));
            if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + " ");
        }
    }
}
