/*
 * Gives each test a fresh HTTP server over a temporary folder and routes the app's plain-HTTP
 * traffic to it through the JVM proxy properties. It starts the app activity through Robolectric.
 * Tests write response files with serve, then call start and waitForWorkers so background fetches
 * finish before they assert. Helpers read back the settings file, the next started activity, views
 * by resource name, and the analytics events logged under their tag.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as its launcher does, against the servers' stand-in serving a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder www = new TemporaryFolder();
    /**
     * Recreated before every test; tests read it for the request paths and posted ratings it
     * recorded.
     */
    protected GameServers servers;

    @Before
    public void startServers() throws IOException {
        servers = new GameServers(www.getRoot());
        // Only the http.* properties are set, so https URLs are not sent to this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servers.port()));
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    protected void serve(String path, byte[] content) throws IOException {
        File file = new File(www.getRoot(), path);
        // Creates folders such as houseads/org.example.game so that a nested path can be served.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    protected void serve(String path, String json) throws IOException {
        serve(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /** A complete house ads entry; Glide keeps unfinished loads across tests, so its URLs are the package's own. */
    protected static String entry(String pkg, String name) {
        return "{\"app_package\":\"" + pkg + "\",\"app_name\":\"" + name + "\",\"app_desc\":\"A game\","
                + "\"app_icon\":\"http://ads-config.example/houseads/" + pkg + "/icon.png\","
                + "\"app_image\":\"http://ads-config.example/houseads/" + pkg + "/image.png\"}";
    }

    protected void start() throws InterruptedException {
        // setup drives the activity through create, start and resume, which runs onCreate and all
        // of its init calls.
        Robolectric.buildActivity(AppActivity.class).setup();
        waitForWorkers();
    }

    /** The plug-ins fetch and post on plain threads: waits for them to end. */
    protected static void waitForWorkers() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // "Thread-" is the default name Java gives unnamed threads, so this joins only those
            // and skips named threads such as the test runner's. Each join waits at most 10
            // seconds.
            if (thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
    }

    protected static View view(View parent, String id) {
        return parent.findViewById(parent.getResources().getIdentifier(id, "id", parent.getContext().getPackageName()));
    }

    protected static String text(View parent, String id) {
        return ((TextView) view(parent, id)).getText().toString();
    }

    protected static SharedPreferences settings() {
        // Mode 0 is MODE_PRIVATE, and the name must match the file that Utils opens.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", 0);
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The events that reached the analytics service. */
    protected static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }
}
