/*
 * Starts screens the way the app does and drives them from tests. It serves a four-app catalog
 * from a local HTTP server, writes blank PNG files, turns the network off or grants the storage
 * permission through Robolectric shadows, and sends tap and long-press touch events to
 * RecyclerView rows. waitForTasks, idle and waitUntil step the paused main looper and the real
 * AsyncTask background thread so results of background work reach the views before assertions run.
 */
package com.midevex.piclocker;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.midevex.piclocker.utils.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts screens as the app does, serves the app catalog from this machine, and taps rows. */
public class AppTestSupport {

    /**
     * Created once and shared by every test in the JVM, so the port stays the same across tests.
     */
    private static HttpServer server;

    /** Serves /catalog.xml (four apps) on 127.0.0.1; any other path answers 404. */
    public static synchronized String serverBase() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; the real one is read back from getAddress.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // The image urls point at the same server; their paths answer 404 because only
                // /catalog.xml is served.
                String base = "http://127.0.0.1:" + server.getAddress().getPort();
                StringBuilder xml = new StringBuilder("<apps>");
                for (int i = 1; i <= 4; i++) {
                    xml.append("<app><name>App ").append(i).append("</name><url>market://details?id=app").append(i)
                            .append("</url><image>").append(base).append("/app").append(i).append(".png</image></app>");
                }
                byte[] body = xml.append("</apps>").toString().getBytes(StandardCharsets.UTF_8);
                boolean catalog = exchange.getRequestURI().getPath().equals("/catalog.xml");
                // A length of -1 tells HttpServer that no body follows.
                exchange.sendResponseHeaders(catalog ? 200 : 404, catalog ? body.length : -1);
                if (catalog) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Writes a PNG of the given size, making its folders. */
    public static File writeImage(File file, int width, int height) throws Exception {
        // Creates missing folders such as .MySafeGallery/.Camera so the test need not make them
        // first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is blank, so tests tell files apart only by size, such as 4 against 8 px
            // wide.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network ConnectionDetector reports false, so the app takes its offline
        // paths.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts MainActivity with storage granted and the catalog served here, and waits for its load. */
    public static MainActivity startMain() throws Exception {
        // The catalog url is a static field, so it must be set before the activity is built for
        // its load to reach this server.
        MainActivity.xmlUrl = serverBase() + "/catalog.xml";
        // These static lists keep entries from earlier screens, so they are emptied to make each
        // start begin with no albums.
        AppUtils.folderEntries.clear();
        AppUtils.folderImages.clear();
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTasks();
        return activity;
    }

    /** Waits for the AsyncTasks queued so far on their real background thread, then runs the UI thread. */
    public static void waitForTasks() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks in order, so the marker finishes only after every task queued
        // before it; three rounds let tasks queued by earlier results run too.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // Fails the test when the background thread has not caught up within 20 seconds.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            idle();
        }
    }

    public static void idle() {
        // Advances the paused main looper's clock by 100 ms and runs the messages that become due,
        // such as layout and posted results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 400 rounds of 25 ms, about ten seconds, idling the main looper each time
        // so posted results are delivered.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void tap(RecyclerView recyclerView, int position) {
        touch(recyclerView, position, 0);
    }

    public static void longPress(RecyclerView recyclerView, int position) {
        // Holding 100 ms past the long-press timeout lets GestureDetector's delayed long-press
        // message fire while the main looper is idled.
        touch(recyclerView, position, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void touch(RecyclerView recyclerView, int position, long holdMillis) {
        // Idling first lays out the rows; findViewByPosition gives null for a row not yet on
        // screen.
        idle();
        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        // Touches the row's centre so findChildViewUnder in the app's listener finds that row.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (holdMillis > 0) {
            // A plain tap sends down and up at once, so only the long press moves the main looper
            // clock between them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        }
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
