/*
 * Drives the app inside Robolectric as a device would. It shares one local server per JVM, reset
 * by freshServer, and starts the app via the launcher (home), via LoginUtil (login) or via
 * AdvertisementJump (jump). Each AppRun keeps its own back stack of activity controllers: start
 * pauses and stops the one below and creates the new one. run pumps the main looper, turns each
 * recorded started intent into a real activity, and lets finishDone destroy finished ones, deliver
 * their results and bring the top back. Screen helpers (click, find, texts, type) always act on
 * current() or the showing dialog, so call run after an action before reading the screen.
 */
package com.dalvebex.panda;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvebex.panda.advertisement.jump.AdvertisementJump;
import com.dalvebex.panda.utils.LoginUtil;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.Collections;
import java.util.List;

import server.PandaServer;

/**
 * The host's part of a run in Robolectric: starts the server stand-in on this machine, points the
 * app at it (panda.server, read by ZiGongConfig; upyun.api.host, read by the UpYun stand-in), starts
 * activities the way the system would (each Intent the app starts is created and resumed in turn, or handed to its
 * open singleTask activity, or to its singleTop one on top) and lets the main looper run.
 */
public class AppRun {

    /**
     * Static so that every test in the JVM reuses the one server; freshServer brings its data back
     * to the seed.
     */
    public static PandaServer server;

    /** Starts the server stand-in once per JVM and points the app and its UpYun uploads at it. */
    public static PandaServer server() throws Exception {
        if (server == null) {
            // a loopback address of this run's own, so that the chat and talk sockets' fixed ports are free
            if (System.getProperty("panda.server.address") == null) {
                // Each octet is drawn from 1 to 250 (nextInt(250) + 1), giving an address such as
                // 127.0.37.201. The property is left alone when already set.
                System.setProperty("panda.server.address", "127.0." + (1 + new java.util.Random().nextInt(250)) + "." + (1 + new java.util.Random().nextInt(250)));
            }
            server = new PandaServer(0).start();
            // Both properties carry the same base URL, so app requests and upload requests reach
            // this one server.
            System.setProperty("panda.server", server.baseUrl());
            System.setProperty("upyun.api.host", server.baseUrl());
        }
        return server;
    }

    /** The server stand-in, back to its seed state. */
    public static PandaServer freshServer() throws Exception {
        // server() creates and starts the server first if no test has yet.
        server().reset();
        return server;
    }

    /** Stores an account as an earlier login would have (the uid, and the password as the login
     * screen hashes it), so that the start logs in silently. */
    public static void storeAccount(String uid, String password) {
        // The keys and the hashing (SHA256.Encrypt with a null second argument) match what login()
        // passes to LoginUtil, so a stored account and a typed one send the same password.
        SharedPreferencesUtil.initialize(PandaApplication.getInstance());
        SharedPreferencesUtil.saveString("WEIBO_PHONE", uid);
        SharedPreferencesUtil.saveString("WEIBO_PASSWORD", com.dalvebex.panda.utils.SHA256.Encrypt(password, null));
    }

    /** Starts the app as the launcher does, with the account storeAccount left (10003 / panda123): the privacy prompts
     * agreed (they show only in a JVM's first start, since SharedPreferencesUtil keeps its first instance), the silent
     * login; returns the main screen. */
    public Activity home() throws Exception {
        // The stored uid is the one the tests later find in the server's records (for example
        // "10003" in boardFollows and history).
        storeAccount("10003", "panda123");
        start(EntranceActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // One second lets the entrance screen show its first prompt. click() returns false and
        // does nothing when the text is not showing, so in later starts within the same JVM both
        // clicks are no-ops.
        run(1000);
        click("同意并接受");
        // The long window covers the splash and the silent login before the second prompt.
        run(8000);
        click("同意");
        Activity shown = run(3000);
        // Any other screen here fails the test at once, before a caller acts on the wrong
        // activity.
        org.junit.Assert.assertEquals(com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity.class, shown.getClass());
        return shown;
    }

    /** SharedPreferencesUtil keeps the first test's preferences in a static: point it at this test's application. */
    public static void freshPrefs() throws Exception {
        // Requires a static field named _instance; clearing it makes the next initialize build a
        // new instance for the current test's application.
        java.lang.reflect.Field f = com.dalvebex.panda.utils.SharedPreferencesUtil.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        SharedPreferencesUtil.initialize(PandaApplication.getInstance());
    }

    /** Logs the account in through the app's own LoginUtil from a plain host activity, as the login screen does;
     * returns that activity to open the app's screens from. */
    public Activity login(String phone, String password) throws Exception {
        // Without this, the login's stored results would go to an earlier test's application.
        freshPrefs();
        // A bare Activity only serves as the Context and parent for the screens the login and
        // later jumps start.
        Activity host = start(Activity.class, new Intent());
        // A one-element array the anonymous listener can write to: null means no answer yet, ""
        // means success, and any other text describes the failure.
        final String[] outcome = new String[1];
        LoginUtil.login(host, phone, com.dalvebex.panda.utils.SHA256.Encrypt(password, null),
                new LoginUtil.LoginBackListener() {
                    public void faild(LoginUtil.FAILD_TYPE t, String msg) { outcome[0] = "login " + t + " " + msg; }
                    public void suc() { outcome[0] = ""; }
                });
        // Pumps the app 200 ms at a time until the listener answers, for at most 10 s of wall
        // time.
        for (long end = System.currentTimeMillis() + 10000; outcome[0] == null && System.currentTimeMillis() < end; ) {
            run(200);
        }
        // On failure, the assertion message shows the failure type and the server's message.
        org.junit.Assert.assertEquals("", outcome[0]);
        return host;
    }

    /** Opens a menu entry as the app's tiles, banners and links do (AdvertisementJump with its ht_type, ht_id and page,
     * which is titled 测试), from the given screen or else a plain host activity; returns the screen shown then. */
    public Activity jump(Activity from, String htType, String htId, String wapLink) throws Exception {
        GGList g = new GGList();
        g.setHt_type(htType);
        g.setHt_id(htId);
        // The page link and its title are set only for entries that open a page; other codes carry
        // just ht_type and ht_id.
        if (wapLink != null) {
            g.setWap_link(wapLink);
            g.setTitle("测试");
        }
        // With no screen given, a fresh plain host activity starts the jump and ends up below the
        // opened screen.
        AdvertisementJump.jumpActivity(from != null ? from : start(Activity.class, new Intent()), "", g);
        return run(4000);
    }

    /**
     * The back stack in start order. Finished and destroyed activities stay in the list; current()
     * and finishDone skip them by isFinishing and isDestroyed.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** for an activity started for a result: its parent and request code */
    private final Map<Activity, Object[]> forResult = new HashMap<>();
    /** activities under another one: paused, and (when the one above covers them) stopped */
    private final java.util.Set<Activity> paused = new java.util.HashSet<>(), stopped = new java.util.HashSet<>();

    /**
     * Pauses the current top, creates and resumes the new activity through setup(), and then stops
     * the one below unless the new one is translucent or floating. Returns the new activity.
     */
    public Activity start(Class<? extends Activity> cls, Intent intent) {
        // as on a device, the app's task is running, with the starting activity on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only the activity being started is reported as the running task's top; each call
        // replaces the one-element list.
        task.topActivity = new ComponentName(PandaApplication.getInstance(), cls);
        Shadows.shadowOf((ActivityManager) PandaApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // as on a device, the screen below pauses, and stops once the new one covers it (not a dialog or translucent one)
        ActivityController<? extends Activity> below = controller(current());
        // Set.add returns false for an activity already paused, so it is never paused twice.
        if (below != null && paused.add(below.get())) {
            below.pause();
        }
        // setup() runs create, start, postCreate, resume and visible in order; the controller is
        // kept so finishDone can later drive it through pause, stop and destroy.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        // Index 0 is windowIsTranslucent and index 1 is windowIsFloating, read from the new
        // activity's theme.
        android.content.res.TypedArray window = c.get().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        // For example, a dialog-themed activity leaves the one below paused but not stopped.
        // finishDone later resumes it without a restart.
        if (below != null && !window.getBoolean(0, false) && !window.getBoolean(1, false) && stopped.add(below.get())) {
            below.stop();
        }
        // The TypedArray is recycled once both flags are read.
        window.recycle();
        return c.get();
    }

    /**
     * Matches by identity. It returns null for null or for an activity this AppRun did not start.
     */
    private ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == a) {
                return c;
            }
        }
        return null;
    }

    /** whether the last run() ended with the app at rest (not at its time limit) */
    private boolean rested;

    /** Lets the app run for up to the given time, and no longer than it has work: the looper, its delayed messages (its
     * clock going on 100 ms a step, as far as 5 times the given time), the HTTP tasks on their threads, every activity
     * that the app starts, and the results of finished ones. It returns once the app is at rest: no work off the main
     * thread (busy()), no activity to start and no message due within that clock, five steps in a row. */
    public Activity run(long millis) throws Exception {
        // A wall-clock budget; the looper's own clock gets a separate, larger budget below.
        long end = System.currentTimeMillis() + millis;
        // For run(1000), messages may be run up to 5000 ms ahead on the looper clock, while at
        // most 1000 ms of real time passes.
        long clockEnd = SystemClock.uptimeMillis() + 5 * millis;
        int calm = 0;
        // Ends after five idle rounds in a row, or when wall time is up, whichever comes first.
        while (calm < 5 && System.currentTimeMillis() < end) {
            if (SystemClock.uptimeMillis() < clockEnd) {
                // Moves the looper clock on 100 ms and runs what becomes due. Past the clock
                // limit, only messages already due run, without moving the clock.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            } else {
                ShadowLooper.idleMainLooper();
            }
            // Finished activities are cleared and their results delivered before the next intent
            // is handled, so a parent sees its result before a child starts.
            finishDone();
            // Each call consumes one recorded intent. An intent with no component is consumed but
            // never started.
            Intent next = Shadows.shadowOf(PandaApplication.getInstance()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity parent = current();
                // The parent's for-result record counts only when it holds this very Intent
                // object; it is then consumed from the parent.
                ShadowActivity.IntentForResult ifr = parent == null ? null : Shadows.shadowOf(parent).peekNextStartedActivityForResult();
                Integer requestCode = null;
                if (ifr != null && ifr.intent == next) {
                    Shadows.shadowOf(parent).getNextStartedActivityForResult();
                    requestCode = ifr.requestCode;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // A singleTask or singleTop activity already open takes the intent, and no new
                // activity is created.
                if (handedToOpen(next)) {
                    continue;
                }
                // A fresh activity may post work of its own, so the idle count starts over below.
                Activity child = start(cls, next);
                if (requestCode != null && parent != null) {
                    forResult.put(child, new Object[]{parent, requestCode});
                }
                calm = 0;
                continue;
            }
            // The uptime at which the next main-looper message is due; the code reads 0 as nothing
            // scheduled.
            long due = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().toMillis();
            if (busy()) {
                calm = 0;
                Thread.sleep(20);
            } else if (due != 0 && due <= clockEnd) {
                calm = 0;
            } else {
                // With no background work and nothing due, five such rounds (about 50 ms of
                // sleeps) end the run as at rest.
                calm++;
                Thread.sleep(10);
            }
        }
        // False whenever wall time ran out first, which until() treats as not yet settled.
        rested = calm == 5;
        return current();
    }

    /** Whether the app has work under way off the main thread: an AsyncTask, an HTTP exchange (its request, or the
     * server stand-in's answer), or a thread at work (not parked, asleep, or waiting in a socket's read or accept). */
    static boolean busy() {
        // the app's HTTP tasks are AsyncTasks: one queued is work ahead, though its thread may not be awake yet
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Assumes the shared AsyncTask executor is a ThreadPoolExecutor. An active or queued task
        // counts even before its thread wakes.
        if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] s = e.getValue();
            // Skips the caller, threads with no group (getThreadGroup returns null once a thread
            // has ended) and the JVM's system group.
            if (t == Thread.currentThread() || t.getThreadGroup() == null || "system".equals(t.getThreadGroup().getName())) {
                continue;
            }
            // A BLOCKED thread always counts. A RUNNABLE one counts unless its top frame is a
            // native wait for input. For example, a chat socket reader in a native java.net read
            // is idle, while a RUNNABLE thread inside app code is busy.
            if (t.getState() == Thread.State.BLOCKED || t.getState() == Thread.State.RUNNABLE && (s.length == 0 || !waitsForInput(s[0]))) {
                return true;
            }
            // Any frame of an HTTP client, or of the JDK HTTP server's exchange, counts as busy
            // even while waiting. A request is thus treated as under way until its answer is read.
            for (StackTraceElement f : s) {
                String c = f.getClassName();
                if (c.startsWith("sun.net.www.protocol.http.") || c.startsWith("org.apache.http.impl.") || c.startsWith("okhttp3.")
                        || c.startsWith("sun.net.httpserver.ServerImpl$Exchange")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a running thread's top frame waits for a socket or a stream (the persistent sockets' readers, accepts). */
    private static boolean waitsForInput(StackTraceElement top) {
        // Only the top frame is checked, and only native ones. A RUNNABLE thread in Java code that
        // reads a stream still counts as busy.
        return top.isNativeMethod() && (top.getClassName().startsWith("sun.nio.") || top.getClassName().startsWith("java.net.")
                || top.getClassName().equals("java.io.FileInputStream"));
    }

    /** Lets the app run until the condition holds and the app is at rest (what the condition's change set off is done,
     * as run() sees it), at most 5 s. */
    public void until(BooleanSupplier done) throws Exception {
        // Works in run(200) slices for at most 5 s of wall time. On timeout it returns without
        // failing, so callers assert the outcome themselves.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            run(200);
            // The condition alone is not enough: rested means the last slice ended idle, so work
            // the change set off has finished too.
            if (rested && done.getAsBoolean()) {
                return;
            }
        }
    }

    /** The host creates the services the app started (the chat's OnlineService and ChatServer, once its socket login passed),
     * one after the other with no message run in between, as the system queues them (the controllers' create and startCommand
     * would run the looper, and OnlineService's friend list could arrive before ChatServer has set its listener). */
    @SuppressWarnings("unchecked")
    public void startServices() throws Exception {
        // Waits until the app has asked for ChatServer; the intents recorded before it are created
        // below as well.
        until(() -> Shadows.shadowOf(PandaApplication.getInstance()).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith(".ChatServer")));
        for (Intent i; (i = Shadows.shadowOf(PandaApplication.getInstance()).getNextStartedService()) != null; ) {
            // get() without create() only builds the service object, so the lifecycle calls below
            // run directly, in queue order.
            android.app.Service s = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(i.getComponent().getClassName()), i).get();
            s.onCreate();
            // Every service gets flags 0 and startId 1.
            s.onStartCommand(i, 0, 1);
        }
    }

    /** A singleTask activity (its manifest launchMode) that is open takes the intent as the system hands it over: the
     * screens above it close, and it gets the intent in onNewIntent; so does a singleTop one on top. False when it is not
     * open (singleTop: not on top), or neither singleTask nor singleTop. */
    private boolean handedToOpen(Intent next) throws Exception {
        // The manifest's launch mode. getActivityInfo throws NameNotFoundException for a component
        // the manifest does not declare.
        int mode = PandaApplication.getInstance().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
        if (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
            return false;
        }
        // Searches from the top of the stack down, skipping activities already finishing.
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && a.getClass().getName().equals(next.getComponent().getClassName())) {
                // Every activity above the match is finished, as a singleTask start clears them;
                // for singleTop this list is empty.
                for (ActivityController<? extends Activity> above : started.subList(i + 1, started.size())) {
                    above.get().finish();
                }
                // The existing instance receives the new intent through its controller; no second
                // instance of the class is created.
                started.get(i).newIntent(next);
                // Destroys the finished screens above and, if the match was paused, brings it back
                // to the front.
                finishDone();
                return true;
            }
            // For singleTop, only the first open activity from the top is considered; a match
            // deeper in the stack does not count.
            if (!a.isFinishing() && mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
                return false; // the one on top is another
            }
        }
        return false;
    }

    /** Hands the result of each finished activity to the one that started it for a result, and brings the one on top back. */
    private void finishDone() throws Exception {
        // Entries are never removed from started; a destroyed activity is skipped on later passes
        // by the isDestroyed check.
        for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                // Removing from the sets both tests whether start() already paused or stopped the
                // activity, so no lifecycle step runs twice, and keeps destroyed activities out of
                // the sets.
                if (!paused.remove(a)) {
                    c.pause();
                }
                if (!stopped.remove(a)) {
                    c.stop();
                }
                c.destroy();
                Object[] p = forResult.remove(a);
                if (p != null) {
                    // onActivityResult is protected on Activity, hence the reflective call. It
                    // receives the parent, the request code stored when the child started, and the
                    // result code and intent the child set.
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(p[0], p[1], Shadows.shadowOf(a).getResultCode(), Shadows.shadowOf(a).getResultIntent());
                }
            }
        }
        // the screen now on top comes back to the front (after its results, as on a device)
        Activity top = current();
        // Only a screen this AppRun paused is resumed. A top that was never covered is left as it
        // is.
        if (top != null && paused.remove(top)) {
            // A stopped screen goes through restart (onRestart, onStart) before resume; a screen
            // only paused below a translucent one goes straight to resume.
            if (stopped.remove(top)) {
                controller(top).restart();
            }
            controller(top).resume();
        }
    }

    /** The last started activity that is not finishing. */
    public Activity current() {
        // Returns null when every started activity is finishing or none was started.
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /** Clicks the view showing the given text in the showing dialog, or in the current activity. */
    public boolean click(String text) {
        // ShadowDialog keeps the latest dialog even after it is dismissed, so it is searched only
        // while still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        if (v == null) {
            // Expects an open activity here, since current()'s window is read directly.
            v = find(current().getWindow().getDecorView(), text);
        }
        if (v == null) {
            return false;
        }
        // The click runs its listener at once. Idling then runs only the messages already due,
        // without moving the clock; delays need a later run().
        v.performClick();
        ShadowLooper.idleMainLooper();
        return true;
    }

    static View find(View v, String text) {
        // An exact text match: contentEquals also compares a Spanned text by its characters. For
        // example, "同意" does not match a view showing "同意并接受". isShown excludes views inside a
        // hidden parent.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The texts that the view shows, in layout order. */
    /** The texts shown on the activity's screen. */
    public static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Types the text into the activity's field. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Fetches the address's body (as the app's image loader would). */
    public static String get(String url) throws Exception {
        // Reads the whole body as UTF-8. An HTTP error or a refused connection surfaces as an
        // IOException from openStream.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Lists the texts in depth-first child order: a parent's own text, then its children's.
     */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view's whole subtree is skipped, so texts of hidden children never appear.
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out, so list positions follow only the texts actually shown.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
