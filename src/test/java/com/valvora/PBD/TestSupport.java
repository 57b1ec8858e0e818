package com.valvora.PBD;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.valvora.PBD.fragment.PublisherBookstoreFragment;
import com.valvora.PBD.util.AELUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the tests: they run against the stubs that stubs/with-stubs.sh brings up. */
public final class TestSupport {

    /** DashboardTabs.url_profile pointed at the web-service stub (the code's own public field). */
    public static final String STUB_PROFILE_URL = "http://www.learnhub.example:8080/Home/getUserDetail";

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores what LoginActivity stores for DashboardTabs' LoginAsyncTask to sign in with. */
    public static void storeCredentials(String userName, String password) {
        AELUtil.setPreference(context(), "Username", userName);
        AELUtil.setPreference(context(), "user_password", password);
        AELUtil.setPreference(context(), "InstNamePref", "Join Institution");
    }

    /** Runs the main looper while background tasks work, until the condition holds (fails after 20 s). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The bookstore page (page 0) of DashboardTabs. */
    public static Fragment bookstorePage(DashboardTabs activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PublisherBookstoreFragment) return f;
        }
        throw new AssertionError("no bookstore page");
    }

    /** Opens DashboardTabs' left drawer with the menu button, as a user does, and lets the list lay out. */
    public static ExpandableListView openMenu(DashboardTabs a) {
        a.findViewById(R.id.ivMenu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a.findViewById(R.id.lvMenu);
    }

    public static void tapGroup(ExpandableListView menu, int group) {
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
    }

    public static void tapChild(ExpandableListView menu, int group, int child) {
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    /** Waits until every task queued so far has run, and their onPostExecute too. */
    public static void drainTasks() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil(done::get);
        settle(100);
    }

    /** Holds every task queued from now on until the returned latch is counted down (20 s at most). */
    public static CountDownLatch holdTasks() {
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return gate;
    }

    /** Waits until every task queued so far has done its background work, running no onPostExecute. */
    public static void awaitBackgroundWork() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            assertTrue("timed out waiting", done.await(20, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the step with every connection sent through a proxy on the port, as when the servers are
     * out of reach (port 1: refused; a ServerSocket that accepts nothing: no answer), then sets the
     * network back.
     */
    public static void cutOff(int port, Runnable step) {
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(network);
        }
    }

    /** Runs the main looper for the given time, for tasks whose end leaves no visible mark. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
