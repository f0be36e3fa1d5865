/*
 * Tests startup and the activation request. Each test object starts its own local
 * ActivationServer, and tests point the activation.url system property at it. Every launch goes
 * through startAndActivate, which joins the activity's mThread so the request is finished before
 * anything is checked. tearDown stops the server and restores the property.
 */
package com.alverio.zsxc.sk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activation.ActivationServer;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the start and the activation ping. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Captured when the test object is built, before any test changes the property, so tearDown
     * can put it back.
     */
    private final String defaultUrl = System.getProperty("activation.url");
    private final ActivationServer server;

    public StartTest() throws Exception {
        server = new ActivationServer();
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("activation.url", defaultUrl);
    }

    private AppActivity startAndActivate() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Joining mThread waits for the activation request, so server.queries and the stored
        // isfrist reflect its outcome.
        Field thread = AppActivity.class.getDeclaredField("mThread");
        thread.setAccessible(true);
        ((Thread) thread.get(app)).join();
        return app;
    }

    private static int isfrist(AppActivity app) {
        // Returns 1 when the key is absent, the same value a failed activation leaves.
        return app.getSharedPreferences("PanderSK", 0).getInt("isfrist", 1);
    }

    @Test
    public void startShowsTheEngineViewAndActivatesOnce() throws Exception {
        System.setProperty("activation.url", server.url());
        AppActivity app = startAndActivate();
        assertTrue(((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // One successful activation moves isfrist from 1 to 2. The second launch then sends
        // isfrist=2, so the two queries differ only in that field.
        assertEquals(2, isfrist(app));
        startAndActivate();
        assertEquals(Arrays.asList(
                "package=com.alverio.zsxc.sk&channel=daiji_zsxc&isfrist=1&appname=2015Pander",
                "package=com.alverio.zsxc.sk&channel=daiji_zsxc&isfrist=2&appname=2015Pander"), server.queries);
    }

    @Test
    public void failedActivationKeepsIsfristAtOne() throws Exception {
        String url = server.url();
        // Stopping first leaves the URL pointing at a closed port, so the request fails and
        // isfrist stays at its default of 1.
        server.stop();
        System.setProperty("activation.url", url);
        assertEquals(1, isfrist(startAndActivate()));
    }
}
