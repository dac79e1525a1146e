package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.air.AirRuntime;
import com.adobe.fre.FREObject;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Runs inside the Robolectric sandbox: starts the app's launcher activity, then follows the commands. */
@RunWith(RobolectricTestRunner.class)
public class Driver {
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Set<Object> reported = new HashSet<>();
    private Application app;
    private Activity shownTop;
    private int toasts;
    /** A runtime permission request that waits for the person's answer in the system's permission dialog. */
    private Activity asking;
    private ShadowActivity.PermissionsRequest askingFor;
    /** How far the `clock` command has moved the device's clock ahead of the real one. */
    private long clockAhead;

    @Test
    public void drive() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the device has a gyroscope, whose readings the `sensor` command gives
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("error no launcher activity in the manifest of " + app.getPackageName());
        } else {
            guard(() -> follow(launch));
        }
        settle();
        String given = System.getProperty("run.commands");
        if (given != null) {
            for (String line : given.split("\n")) command(line);
        } else {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) command(line);
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private void guard(Step step) {
        try {
            step.run();
        } catch (InvocationTargetException e) {
            System.out.println("error " + e.getCause());
        } catch (Exception | LinkageError e) {
            System.out.println("error " + e);
        }
    }

    private void command(String line) {
        List<String> words = split(line.trim());
        if (words.isEmpty()) return;
        String verb = words.get(0);
        guard(() -> {
            switch (verb) {
                case "dump": dump(); break;
                case "click":
                    if (asking != null && words.get(1).matches("allow|deny")) answer(words.get(1).equals("allow"));
                    else if (words.get(1).equals("notification")) clickNotification();
                    else if (words.size() > 2) clickRow(find(words.get(1)), Integer.parseInt(words.get(2)));
                    else click(find(words.get(1)));
                    break;
                case "start": follow(new Intent().setClassName(app, words.get(1))); break;
                case "type": type(words.get(1), line.trim().split("\\s+", 3).length > 2 ? line.trim().split("\\s+", 3)[2] : ""); break;
                case "back": back(); break;
                case "wait": waitQuiet(); break;
                case "sensor": sensor(words.get(1), words.subList(2, words.size())); break;
                case "clock": clock(words.get(1)); break;
                case "call": call(words.get(1), words.subList(2, words.size())); break;
                case "fre": fre(words.get(1), words.subList(2, words.size())); break;
                default: System.out.println("error unknown command " + verb);
            }
        });
        settle();
    }

    // ---- the program's screens -------------------------------------------------------------------------

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private void follow(Intent intent) throws ClassNotFoundException {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && top() != null) {
            asking = top();
            askingFor = shadowOf(asking).getLastRequestedPermission();
            shadowOf(asking).getNextStartedActivityForResult();
            System.out.println("dialog permissions " + String.join(" ", askingFor.requestedPermissions) + " (allow, deny)");
            return;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            System.out.println("intent " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getComponent() != null ? " " + intent.getComponent().getClassName() : ""));
            return;
        }
        Activity caller = top();
        int requestCode = -1;
        if (caller != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(caller).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                requestCode = forResult.requestCode;
                shadowOf(caller).getNextStartedActivityForResult();
            }
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), caller, requestCode);
        stack.add(screen);
        screen.controller.setup();
    }

    /** The person's answer in the system's permission dialog, handed to the activity that asked. */
    private void answer(boolean allow) {
        String[] permissions = askingFor.requestedPermissions;
        int[] results = new int[permissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(app).grantPermissions(permissions);
        else shadowOf(app).denyPermissions(permissions);
        Activity activity = asking;
        asking = null;
        // the request is answered, so the activity may ask for the next one (Android clears this flag too)
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(askingFor.requestCode, permissions, results);
    }

    /** A service that the program starts: created and given the start command, as Android does. */
    private void startService(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            System.out.println("intent " + intent.getAction() + " " + intent.getDataString() + " (service)");
            return;
        }
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private void finish(Screen screen) {
        boolean wasTop = screen == stack.get(stack.size() - 1);
        Activity activity = screen.controller.get();
        if (wasTop) screen.controller.pause().stop();
        screen.controller.destroy();
        stack.remove(screen);
        if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isFinishing()) {
            shadowOf(screen.caller).callOnActivityResult(screen.requestCode,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
    }

    /** Runs what is due, follows started and finished activities, and prints what has newly appeared. */
    private void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                guard(() -> follow(next));
                changed = true;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                guard(() -> startService(service));
                changed = true;
            }
            for (Screen screen : new ArrayList<>(stack)) {
                if (screen.controller.get().isFinishing()) {
                    guard(() -> finish(screen));
                    changed = true;
                }
            }
            if (!changed) break;
        }
        report();
    }

    private boolean report() {
        boolean printed = false;
        Activity activity = top();
        if (activity != shownTop) {
            shownTop = activity;
            System.out.println("screen " + (activity == null ? "none" : activity.getClass().getName()));
            printed = true;
        }
        if (ShadowProcess.wasKilled(android.os.Process.myPid()) && reported.add(ShadowProcess.class)) {
            System.out.println("event the app's process was killed");
            printed = true;
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Object text = ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text");
            if ((text == null || text.toString().isEmpty()) && shown.get(toasts).getView() != null) text = texts(shown.get(toasts).getView());
            System.out.println("toast " + text);
            printed = true;
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && reported.add(dialog)) {
                System.out.println("dialog " + dialog.getClass().getName() + " " + texts(dialog.getWindow().getDecorView()));
                printed = true;
            }
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (reported.add(notification)) {
                System.out.println("notification " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
                printed = true;
            }
        }
        return printed;
    }

    private void waitQuiet() throws InterruptedException {
        int quiet = 0;
        for (int round = 0; round < 300 && quiet < 15; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            settle();
            quiet = report() || working() ? 0 : quiet + 1;
        }
    }

    /** Whether a thread that the program started (download, unpack...) is still running or sleeping. */
    private static boolean working() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!thread.isDaemon() && thread.getName().startsWith("Thread-")
                    && (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.TIMED_WAITING)) {
                return true;
            }
        }
        return false;
    }

    // ---- the device: its sensors and its clock ----------------------------------------------------------------

    /** A reading of the device's sensor (gyroscope X Y Z), handed to the listeners registered for that sensor. */
    private void sensor(String name, List<String> values) {
        if (!name.equals("gyroscope")) throw new IllegalArgumentException("no sensor " + name);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        float[] reading = new float[values.size()];
        for (int i = 0; i < reading.length; i++) reading[i] = Float.parseFloat(values.get(i));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, reading)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
    }

    /** Moves the device's clock to HH:mm today and delivers the alarms due by then to the app, as the system would. */
    private void clock(String time) {
        String[] hourMinute = time.split(":");
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
        at.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        long ahead = at.getTimeInMillis() - System.currentTimeMillis() - clockAhead;
        if (ahead > 0) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(ahead));
            clockAhead += ahead;
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm due; (due = alarms.peekNextScheduledAlarm()) != null
                && due.getTriggerAtMs() <= at.getTimeInMillis(); ) {
            alarms.fireAlarm(due);
        }
    }

    // ---- views ---------------------------------------------------------------------------------------------

    /** The windows in front of the current screen: its dialogs and popups, the topmost last. */
    private List<View> overlays() {
        List<View> result = new ArrayList<>();
        Activity activity = top();
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            if (activity != null && root == activity.getWindow().getDecorView()) continue;
            if (!root.isAttachedToWindow() || root.getVisibility() != View.VISIBLE) continue;
            // the window of another activity (one that has finished) is no dialog of this screen
            if (root.getContext().getClass().getSimpleName().equals("DecorContext")) continue;
            Activity owner = owner(root.getContext());
            if (owner != null && owner != activity) continue;
            result.add(root);
        }
        return result;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void dump() {
        Activity activity = top();
        System.out.println("screen " + (activity == null ? "none" : activity.getClass().getName()));
        if (activity != null) dumpViews(activity.getWindow().getDecorView());
        for (View root : overlays()) {
            System.out.println("dialog " + kind(root));
            dumpViews(root);
        }
    }

    private static String kind(View root) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() == root) return dialog.getClass().getName();
        }
        return "popup " + root.getClass().getName();
    }

    private void dumpViews(View view) {
        if (!view.isShown()) return;
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            StringBuilder line = new StringBuilder("view ").append(id == null ? "-" : id).append(' ')
                    .append(view.getClass().getSimpleName());
            if (text != null) line.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            if (!view.isEnabled()) line.append(" disabled");
            if (view instanceof Checkable && ((Checkable) view).isChecked()) line.append(" checked");
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dumpViews(group.getChildAt(i));
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            if ("android".equals(view.getResources().getResourcePackageName(view.getId()))) return null;
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A framework id as "android:NAME" (a dialog's buttons: android:button1 is the positive one). */
    private static String frameworkIdName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            if (!"android".equals(view.getResources().getResourcePackageName(view.getId()))) return null;
            return "android:" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString().trim();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView && (view.isAttachedToWindow() ? view.isShown() : view.getVisibility() == View.VISIBLE) && ((TextView) view).getText().length() > 0) {
            all.append('"').append(((TextView) view).getText().toString().replace("\n", "\\n")).append("\" ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }

    /** The view with this id name, looked for in the topmost window first. */
    private View find(String name) {
        List<View> roots = overlays();
        if (top() != null) roots.add(0, top().getWindow().getDecorView());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), name);
            if (found != null) return found;
        }
        // a view that the program made without an id (a side panel's entry): by its text
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = findText(roots.get(i), name);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no view " + name + " on the screen");
    }

    private static View find(View view, String name) {
        if (view.isShown() && (name.equals(idName(view)) || name.equals(frameworkIdName(view)))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        if (!view.isEnabled()) throw new IllegalStateException(view.getClass().getSimpleName() + " is disabled");
        if (view.performClick()) return;
        // a row of a list (or a view inside one) that has no click of its own: the list hears the tap on its item
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            // as a touch would, the tap goes to the nearest view around it that has a click of its own
            if (row != view && row.hasOnClickListeners() && row.performClick()) return;
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                if (list.performItemClick(row, position, list.getItemIdAtPosition(position))) return;
                break;
            }
        }
        view.callOnClick();
    }

    /** Taps row N (from 0) of the list view LIST. */
    private static void clickRow(View view, int row) {
        if (!(view instanceof AdapterView)) throw new IllegalArgumentException(view.getClass().getSimpleName() + " has no rows");
        AdapterView<?> list = (AdapterView<?>) view;
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
    }

    /** Taps the notification shown last: its content intent is sent. */
    private void clickNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        if (shown.isEmpty()) throw new IllegalStateException("no notification");
        shown.get(shown.size() - 1).contentIntent.send();
    }

    private void type(String id, String text) {
        View view = find(id);
        if (!(view instanceof TextView)) throw new IllegalArgumentException(id + " takes no text");
        view.requestFocus();
        ((TextView) view).setText(text);
    }

    private void back() {
        List<View> roots = overlays();
        // the key goes to the top window that can take focus: a not-focusable popup (a float ball) lets it pass
        roots.removeIf(root -> root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && (((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        View target = !roots.isEmpty() ? roots.get(roots.size() - 1)
                : top() != null ? top().getWindow().getDecorView() : null;
        if (target == null) throw new IllegalStateException("no screen");
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // ---- the game's side: Lua's static calls (002) and the AIR runtime's function calls (001) ---------------

    private void call(String target, List<String> args) throws Exception {
        int dot = target.lastIndexOf('.');
        String className = target.substring(0, dot);
        String methodName = target.substring(dot + 1);
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Activity first = stack.isEmpty() ? null : stack.get(0).controller.get();
            if (first == null) throw e;
            type = Class.forName(first.getClass().getPackage().getName() + "." + className);
        }
        for (Method method : type.getMethods()) {
            if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) values[i] = value(args.get(i), method.getParameterTypes()[i]);
                Object result = method.invoke(null, values);
                if (method.getReturnType() != void.class) System.out.println("return " + result);
                return;
            }
        }
        throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
    }

    private void fre(String name, List<String> args) throws Exception {
        FREObject[] values = new FREObject[args.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = literal(args.get(i));
            values[i] = value instanceof Boolean ? FREObject.newObject((Boolean) value)
                    : value instanceof Integer ? FREObject.newObject((Integer) value)
                    : value instanceof Number ? FREObject.newObject(((Number) value).doubleValue())
                    : FREObject.newObject(String.valueOf(value));
        }
        FREObject result = AirRuntime.call(name, values);
        System.out.println("return " + (result == null ? "(none)" : result));
    }

    /** A JSON literal: "text", a number, true or false; an object or array is passed on as its JSON text. */
    private static Object literal(String word) throws Exception {
        if (word.startsWith("{") || word.startsWith("[")) return word;
        return new JSONTokener(word).nextValue();
    }

    private static Object value(String word, Class<?> type) throws Exception {
        Object value = literal(word);
        if (type == String.class) return String.valueOf(value);
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        return value;
    }

    /** Words split at blanks, except inside quotes, braces and brackets. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        int depth = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\' && quoted && i + 1 < line.length()) {
                word.append(c).append(line.charAt(++i));
                continue;
            }
            if (c == '"') quoted = !quoted;
            if (!quoted && (c == '{' || c == '[')) depth++;
            if (!quoted && (c == '}' || c == ']')) depth--;
            if (Character.isWhitespace(c) && !quoted && depth == 0) {
                if (word.length() > 0) words.add(word.toString());
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) words.add(word.toString());
        return words;
    }
}
