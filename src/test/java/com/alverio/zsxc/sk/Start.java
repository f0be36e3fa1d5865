/*
 * Launches AppActivity against a local activation server, waits for its activation thread, and
 * prints what came out instead of asserting: the class of the first content view, the recorded
 * activation queries and the stored isfrist value.
 */
package com.alverio.zsxc.sk;

import activation.ActivationServer;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the host's part: Robolectric launches AppActivity as Android would, against the activation stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ActivationServer server = new ActivationServer();
        System.setProperty("activation.url", server.url());
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // mThread is read by reflection so the run can join the activation thread and print only
        // after the request has finished.
        java.lang.reflect.Field thread = AppActivity.class.getDeclaredField("mThread");
        thread.setAccessible(true);
        ((Thread) thread.get(app)).join();
        // Stopped only after the join, so the activation query has already been recorded in
        // server.queries.
        server.stop();
        System.out.println("content view: " + ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
        System.out.println("activation query: " + server.queries);
        // Reads isfrist from the "PanderSK" preferences, with 1 as the default when the key is
        // absent.
        System.out.println("isfrist: " + app.getSharedPreferences("PanderSK", 0).getInt("isfrist", 1));
    }
}
