package fr.fendato.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import fr.fendato.android.nd2.ActWelcome;
import fr.fendato.android.nd2.R;
import fr.ralrevex.android.fwk.activities.Act_Start_FWK;
import fr.ralrevex.android.fwk.utilitaires.Utils;
import unnamed.AccessManager;
import unnamed.ArchiveReader;
import unnamed.BaseSessionManager;
import unnamed.DatabaseProvider;
import unnamed.PermissionManager;

/**
 * Starts the program as Android would under Robolectric: the Application (from the manifest, made
 * by Robolectric), then the launcher activity that the manifest names, then each activity that the
 * shown one starts, until none is started any more. Background tasks run on their own threads and
 * post back to the main looper, which is idled meanwhile.
 */
public final class StartRunner {

    /** Activities in the order they were shown; the last one is on screen. */
    public final List<Activity> shown = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Where a shown activity's result goes when it finishes (it was started for one, or forwards its starter's). */
    private final Map<Activity, Map.Entry<Activity, Integer>> resultTo = new HashMap<>();

    /**
     * The crash handler that the start (Act_Start_FWK) installs: it logs the error, shows the crash screen and
     * ends the process, which here is the whole test run (twice in CI, exit 10, with no trace). While a test
     * runs, an error of an app's thread is printed instead; the crash screen's test hands it to this handler.
     */
    public static Thread.UncaughtExceptionHandler appCrashHandler;
    private static final Thread.UncaughtExceptionHandler PRINT_CRASH = (thread, error) -> {
        System.err.println("Uncaught on the app's thread " + thread.getName() + ":");
        error.printStackTrace();
    };

    /** Background tasks of tests before that never end (see freshProcess). */
    private static int stuckTasks;

    /**
     * A fresh run of the program in this test process: the app's singletons go with the process,
     * and the device's storage is mounted. Returns the crash handler to put back after the test
     * (Act_Start's own ends the process).
     */
    public static Thread.UncaughtExceptionHandler freshProcess() {
        // The test before's background tasks end first: an error of theirs would reach the crash
        // handler that this test's start installs, and that handler ends the test process.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        while (!backgroundIdle() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (tasks.getActiveCount() > stuckTasks) {
            // A task of a test before waits for a main-thread message that went with that test's looper: it holds
            // the serial executor for good, so the tests after get a fresh one.
            stuckTasks = tasks.getActiveCount();
            System.err.println("StartRunner: " + stuckTasks + " background task(s) of the tests before never ended");
            org.robolectric.util.ReflectionHelpers.setStaticField(AsyncTask.class, "sDefaultExecutor",
                    org.robolectric.util.ReflectionHelpers.callConstructor(org.robolectric.util.ReflectionHelpers.loadClass(
                            AsyncTask.class.getClassLoader(), "android.os.AsyncTask$SerialExecutor")));
        }
        BaseSessionManager.instance = null;
        DatabaseProvider.instance = null;
        PermissionManager.instance = null;
        AccessManager.instance = null;
        ArchiveReader.instance = null;
        ArchiveReader.currentPrinter = null;
        fr.ralrevex.android.fwk.singleton.ContextLGI.release();
        org.robolectric.util.ReflectionHelpers.setStaticField(fr.ralrevex.android.fwk.utilitaires.EpsonPrinter.class, "INSTANCE", null);
        // The card-reader SDK's singletons (its reader, order and server calls, on the last start's bus otherwise).
        com.fenvevo.merchant.cardreader.ReaderLibManager.destroy();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.fenvevo.merchant.Network.rpcManager.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.fenvevo.merchant.Models.OrderModel.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.fenvevo.readerlib.Devices.AbstractDatecsReaderDevice.class, "sAudioReaderWrapper", null);
        // The terminal library's registration, once a process (a registration of a test before holds that test's application).
        org.robolectric.util.ReflectionHelpers.setStaticField(com.adyen.library.real.LibraryReal.class, "lib", null);
        // Its database (the terminals it knows) and its link to a terminal, once a process.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.adyen.adyenpos.DAO.DbAdapter.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.adyen.adyenpos.DAO.DbAdapter.class, "dbHelper", null);
        com.adyen.library.real.BtConnection.disconnectDevice();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Puts the crash handler back, then lets the test's background tasks end while its looper still runs: the order
     * list's reload waits for its page task's end, a main-thread message that would go with the test's looper.
     */
    public static void endTasks(Thread.UncaughtExceptionHandler handler) throws InterruptedException {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        idleUntil(StartRunner::backgroundIdle, 20000);
    }

    /** The device a password login needs: the internet, the permissions it asks for granted, all-files access. */
    public static void deviceReady(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.POST_NOTIFICATIONS);
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.permissionToOp(Manifest.permission.MANAGE_EXTERNAL_STORAGE),
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The tablet's user as the back office's data gives it: the tablet id in the settings, the user and his password. */
    public static void addTabletUser(Application app, String tablet, String name, String password) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.id_tab), tablet).commit();
        // A previous test's background task may have opened its own database again after freshProcess.
        if (DatabaseProvider.instance != null && DatabaseProvider.instance.context != app) DatabaseProvider.instance = null;
        SQLiteDatabase db = DatabaseProvider.getDatabase(app);
        ContentValues user = new ContentValues();
        user.put("SOFNAME", name);
        user.put("SOFPASSWORD", Utils.transformPwd(password));
        user.put("SOFLEVEL", 1);
        db.insertOrThrow("SOFTUSER", null, user);
        ContentValues row = new ContentValues();
        row.put("MCUIDTAB", tablet);
        row.put("MCULOGIN", name);
        db.insertOrThrow("PARAMMOBILCUSTOMER", null, row);
    }

    /** Starts the program, then the tablet's user logs in with his password on ActWelcome. */
    public ActWelcome startAndLogin(String password) throws Exception {
        // The start's checks run in the background: on a busy machine they outlast a quiet second.
        long end = System.currentTimeMillis() + 60000;
        Activity shown = start(1000, 60000);
        while (!(shown instanceof ActWelcome) && System.currentTimeMillis() < end) {
            shown = follow(1000, end - System.currentTimeMillis());
        }
        ActWelcome welcome = (ActWelcome) shown;
        welcome.authField.setText(password);
        welcome.onClickConnect(null);
        // The login starts background tasks (the image cache's pass) behind a progress dialog: on a
        // busy machine they outlast the login, and the next step would find their dialog showing.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 60000);
        return welcome;
    }

    public Activity start(long quietMillis, long maxMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        show(launch, null);
        return follow(quietMillis, maxMillis);
    }

    /** Shows each activity started in turn, until none is started for quietMillis. */
    public Activity follow(long quietMillis, long maxMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // The starts for a result (all starts, in the same order) are read through any activity's shadow.
            ShadowActivity starts = shown.isEmpty() ? null : shadowOf(shown.get(0));
            ShadowActivity.IntentForResult forResult = starts == null ? null : starts.peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent == next) starts.getNextStartedActivityForResult();
            if (next != null && next.getComponent() != null) {
                Map.Entry<Activity, Integer> target = null;
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && !shown.isEmpty()) {
                    target = resultTo.remove(shown.get(shown.size() - 1));
                } else if (forResult != null && forResult.intent == next && forResult.requestCode >= 0 && current() != null) {
                    target = Map.entry(current(), forResult.requestCode);
                }
                show(next, target);
                quietSince = System.currentTimeMillis();
            } else if (deliverResults()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > quietMillis) {
                break;
            } else {
                Thread.sleep(20);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current();
    }

    /**
     * Hands each finished activity's result to the activity that started it for one, as Android does (after the
     * starts it made, which may forward it); whether there was one.
     */
    private boolean deliverResults() {
        boolean delivered = false;
        for (Activity done : new ArrayList<>(resultTo.keySet())) {
            if (!done.isFinishing()) continue;
            Map.Entry<Activity, Integer> target = resultTo.remove(done);
            // Paused under the activity it started, it gets the result, then resumes.
            ActivityController<? extends Activity> below = controllers.stream().filter(c -> c.get() == target.getKey()).findFirst().orElseThrow();
            below.pause();
            shadowOf(target.getKey()).callOnActivityResult(target.getValue(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            below.resume();
            delivered = true;
        }
        return delivered;
    }

    private void show(Intent intent, Map.Entry<Activity, Integer> resultTarget) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (resultTarget != null) {
            shadowOf(controller.get()).setCallingActivity(resultTarget.getKey().getComponentName());
            resultTo.put(controller.get(), resultTarget);
        }
        controller.setup();
        if (controller.get() instanceof Act_Start_FWK && Thread.getDefaultUncaughtExceptionHandler() != PRINT_CRASH) {
            appCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(PRINT_CRASH);
        }
        controllers.add(controller);
        shown.add(controller.get());
    }

    /** The last activity started that is not finishing (else the last one started). */
    public Activity current() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).isFinishing()) return shown.get(i);
        }
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The showing dialog's message (its class name when it has no message view), or null when none shows. */
    public static String dialogMessage() {
        Dialog dialog = showingDialog();
        if (dialog == null) return null;
        View message = dialog.findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : dialog.getClass().getName();
    }

    /** The app's own log (its LOG table's comments, a line each): what a failed step wrote there. */
    public static String appLog() {
        Cursor c = DatabaseProvider.getDatabase(RuntimeEnvironment.getApplication()).rawQuery("SELECT LOGCOMMENT FROM LOG", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append('\n').append(c.getString(0));
        c.close();
        return sb.toString();
    }

    /** No AsyncTask running or queued, but those of the tests before that never end. */
    public static boolean backgroundIdle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return tasks.getActiveCount() <= stuckTasks && tasks.getQueue().isEmpty();
    }

    /** Idles the main looper while the background tasks run, until the condition holds or the time is up. */
    public static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a PNG of the screen (the activity, with a showing dialog drawn over it). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A text dump of the visible views: class, id name, text and state, indented by depth. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        sb.append("started:");
        for (Activity a : shown) sb.append(' ').append(a.getClass().getSimpleName()).append(a.isFinishing() ? "(finished)" : "");
        sb.append('\n');
        Activity activity = current();
        if (activity != null) {
            sb.append("screen: ").append(activity.getClass().getName()).append(", title \"").append(activity.getTitle()).append("\"\n");
            dumpView(activity.getWindow().getDecorView(), 0, sb);
        }
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            sb.append("dialog:\n");
            dumpView(dialog.getWindow().getDecorView(), 1, sb);
        }
        return sb.toString();
    }

    private static void dumpView(View view, int depth, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) sb.append(" \"").append(text).append('"');
            if (view instanceof EditText && ((EditText) view).getHint() != null) sb.append(" hint \"").append(((EditText) view).getHint()).append('"');
        }
        if (!view.isEnabled()) sb.append(" (disabled)");
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dumpView(group.getChildAt(i), depth + 1, sb);
        }
    }

    public static void write(String text, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
