/*
 * Tests the calls the engine makes into AppActivity, each on a freshly set-up activity: a
 * package-name check that must not finish the activity, a notify call that must post notification
 * id 10 with fixed texts and a tap intent back to AppActivity, and NotifyActivity.main, which must
 * log to the MMDebug tag.
 */
package com.alverio.zsxc.sk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Jobs 5, 6 and 7: the calls the engine makes into the Java side. */
@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
    /**
     * JUnit builds a new test object for each test method, so this initializer creates and runs a
     * new activity through its lifecycle for every test.
     */
    private final AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();

    @Test
    public void ownPackageNamePassesTheCheck() {
        // The app's own package name is passed, and the check counts as passed only if the
        // activity is not finishing afterwards.
        app.checkName("com.alverio.zsxc.sk");
        assertFalse(app.isFinishing());
    }

    @Test
    public void jinNotifyPostsNotificationTen() throws Exception {
        // getDeclaredMethod plus setAccessible reaches jinNotify whatever its access modifier is.
        Method jinNotify = AppActivity.class.getDeclaredMethod("jinNotify");
        jinNotify.setAccessible(true);
        jinNotify.invoke(app);
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls up to 500 times at 10 ms, about five seconds, in case the notification is posted
        // after invoke returns; if it is still missing, the assertNotNull below fails.
        for (int i = 0; i < 500 && manager.getNotification(10) == null; i++) Thread.sleep(10);

        Notification notification = manager.getNotification(10);
        assertNotNull(notification);
        assertEquals(R.drawable.icon, notification.icon);
        assertEquals("功夫熊猫通知您：", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("海量礼包，快来领取吧！@%￥￥￥￥", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("开始登陆系统- -!.....", notification.tickerText);
        // Masking tests only that the sound bit and auto-cancel bit are set, so other defaults or
        // flags may be set as well.
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults & Notification.DEFAULT_SOUND);
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // The pending intent's saved intent is what a tap would send, so these checks confirm it
        // reopens AppActivity carrying the same content and title.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("海量礼包，快来领取吧！@%￥￥￥￥", opened.getStringExtra("content"));
        assertEquals("功夫熊猫通知您：", opened.getStringExtra("title"));
    }

    @Test
    public void notifyActivityMainLogs() {
        NotifyActivity.main(new String[0]);
        assertEquals("NotifyActivity:...", ShadowLog.getLogsForTag("MMDebug").get(0).msg);
    }
}
