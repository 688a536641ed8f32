package com.galvotor.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.ConferenceDataDownloadActivity;
import com.galvotor.activities.ConferenceListActivity;
import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.LoginActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.dbext.ConferenceSQLiteOpenHelper;
import com.galvotor.dbext.GalvotorSQLiteOpenHelper;
import com.galvotor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the app in Robolectric against the stand-in server, which starts once per test run on a free
 * loopback port; galvotor.endpoint points the app at it. Helpers drive the app as a user would:
 * follow the activity that a screen starts, run the services it starts, wait for background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer sServer;
    private static final List<ActivityController<?>> sActivities = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (sServer == null) {
            sServer = StubServer.start(0);
            System.setProperty("galvotor.endpoint", sServer.getEndpointPattern());
            // A spinner tells its listener of a new selection after layout, as on a device.
            System.setProperty("robolectric.useRealSpinnerSelection", "true");
        }
    }

    /**
     * Each test starts as a new install in a new process: the server holds the seed's data, whatever
     * earlier tests changed, and no open helper of an earlier test's (deleted) databases is left.
     */
    @Before
    public void resetState() {
        sServer.store().reset();
        GalvotorSQLiteOpenHelper.setInstance(null);
        ReflectionHelpers.setStaticField(ConferenceSQLiteOpenHelper.class, "sInstances", new HashMap<>());
    }

    /**
     * Ends the test with none of its screens or background work left: destroys the activities that
     * it built (which stops their loaders), then waits for the tasks still running on AsyncTask's
     * executors and the support loaders' own pool. A task left running would post to the next
     * test's main looper, or reach the content resolver and set up its provider with this test's
     * application.
     */
    @After
    public void finishTest() throws Exception {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            sActivities.get(i).close();
        }
        sActivities.clear();
        Object serial = AsyncTask.SERIAL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (ReflectionHelpers.getField(serial, "mActive") != null
                || !((Collection<?>) ReflectionHelpers.getField(serial, "mTasks")).isEmpty()
                || busy(AsyncTask.THREAD_POOL_EXECUTOR) || busy(loadersExecutor()))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The support loaders' pool; ModernAsyncTask is package-private. */
    private static Executor loadersExecutor() throws Exception {
        return ReflectionHelpers.getStaticField(Class.forName("android.support.v4.content.ModernAsyncTask"), "THREAD_POOL_EXECUTOR");
    }

    private static boolean busy(Executor executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes an activity for the intent, as the launcher would. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setComponent(new ComponentName(app(), type));
        return build(type, intent);
    }

    /** Waits for the app to start an activity, then launches it. */
    protected static Activity followNextActivity() throws Exception {
        waitFor("an activity to start", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return build(type, intent);
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        sActivities.add(controller);
        return controller.setup().get();
    }

    /** Has the system recreate the shown activity, as on a rotation; returns the new one. */
    protected static Activity recreate(Activity activity) {
        for (ActivityController<?> controller : sActivities) {
            if (controller.get() == activity) {
                return controller.recreate().get();
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /** Runs every IntentService that the app started, in order, on this thread. */
    protected static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            IntentService service = Robolectric.buildService(type, intent).create().get();
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        }
    }

    /**
     * From the launcher, as a user: logs in, picks the conference with the subdomain in the
     * conference list and lets its data download run; returns the home screen (HomeActivity or
     * TabbedActivity) that Router.showHome opens.
     */
    protected static Activity openHome(String email, String password, String subdomain) throws Exception {
        launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        for (int step = 0; step < 10; step++) {
            Activity screen = followNextActivity();
            if (screen instanceof LoginActivity) {
                ((TextView) screen.findViewById(R.id.login_email)).setText(email);
                ((TextView) screen.findViewById(R.id.login_password)).setText(password);
                screen.findViewById(R.id.login_button).performClick();
            } else if (screen instanceof ConferenceListActivity) {
                ListView list = ((ListFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                        .findFragmentById(R.id.conference_list_fragment)).getListView();
                waitFor("conference " + subdomain, () -> clickRow(list, "subdomain", subdomain));
            } else if (screen instanceof ConferenceDataDownloadActivity) {
                runStartedServices();
                // the splash delay, when the data was there already
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            } else if (screen instanceof HomeActivity || screen instanceof TabbedActivity) {
                return screen;
            }
        }
        throw new AssertionError("no home screen after logging in and choosing " + subdomain);
    }

    /** Clicks the first row of a cursor-backed list whose column holds the value; false if none does. */
    protected static boolean clickRow(ListView list, String column, String value) {
        for (int i = 0; i < list.getCount(); i++) {
            Cursor row = (Cursor) list.getItemAtPosition(i);
            if (value.equals(row.getString(row.getColumnIndexOrThrow(column)))) {
                return list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The text of every TextView under the view, one per line: what the screen shows. */
    protected static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    protected static String screenText(Activity activity) {
        return textOf(activity.getWindow().getDecorView());
    }
}
