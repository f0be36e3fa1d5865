/*
 * Tests the purchase path from AppActivity.jniPay through the billing SDK's handler answer to the
 * payBack log, and the Back-key exit flow. After each call the main looper is idled so that
 * messages posted to payHandler are handled before checking. The signed order is read by
 * reflection from payactivity's static mOrderInfo, and results are read from the payBack lines
 * logged under AppActivity.DBG_TAG. SkyPayServer's paid flag is static and shared by every test,
 * so tearDown resets it.
 */
package com.alverio.zsxc.sk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import com.skymobi.pay.sdk.SkyPayServer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: the engine's purchase call through the billing SDK back to the engine, and the Back-key exit flow. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();

    @After
    public void tearDown() {
        // Without this reset, a test that set paid to true would make later purchases in the same
        // JVM answer paid.
        SkyPayServer.setPaid(false);
    }

    private static String order() throws Exception {
        // get(null) only works because mOrderInfo is a static field; it holds the order text
        // checked by assertOrder.
        Field order = payactivity.class.getDeclaredField("mOrderInfo");
        order.setAccessible(true);
        return (String) order.get(null);
    }

    private static void assertOrder(String payPoint, String price) throws Exception {
        // Each value is fenced by '&' on both sides, so an exact match is needed: "&price=600&"
        // does not match an order that holds "&price=6000&".
        assertTrue(order().contains("&payPointNum=" + payPoint + "&"));
        assertTrue(order().contains("&price=" + price + "&"));
        assertTrue(order().contains("&channelId=daiji_zsxc&"));
    }

    private static List<String> payBacks() {
        List<String> results = new ArrayList<String>();
        // Only lines starting with "payBack(paySucc)" are kept, in log order, so the tests compare
        // the sequence of trailing results, such as 0 then 1.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppActivity.DBG_TAG)) {
            if (item.msg.startsWith("payBack(paySucc)")) results.add(item.msg);
        }
        return results;
    }

    @Test
    public void paidAndUnpaidPurchasesReachTheEngine() throws Exception {
        SkyPayServer.setPaid(true);
        app.jniPay(3, 1);
        // Idling runs the message posted to payHandler; until then no payBack line exists.
        shadowOf(getMainLooper()).idle();
        assertOrder("3", "600");
        // Pay point 3 is signed with price 600, and a paid answer ends in a logged result of 0.
        assertEquals(Arrays.asList("payBack(paySucc)0"), payBacks());

        SkyPayServer.setPaid(false);
        app.jniPay(6, 1);
        shadowOf(getMainLooper()).idle();
        assertOrder("6", "800");
        // The log is not cleared within a test, so the earlier 0 stays and the unpaid answer for
        // pay point 6 (price 800) appends 1.
        assertEquals(Arrays.asList("payBack(paySucc)0", "payBack(paySucc)1"), payBacks());
    }

    @Test
    public void refusedPurchasesFail() {
        // Pay point 9 is expected to be refused before any answer arrives: a toast that starts
        // with the failure text is shown, and no payBack line is logged.
        app.jniPay(9, 1);
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("调用接口失败null"));
        assertEquals(0, payBacks().size());

        // A code 1000 message is sent straight to payHandler, bypassing SkyPayServer; with
        // msg_code=200 it is expected to log a result of 1.
        app.payHandler.sendMessage(Message.obtain(null, 1000, "msg_code=200&error_code=5"));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("payBack(paySucc)1"), payBacks());
    }

    @Test
    public void backOffersTheExitPayPointThenTheExitDialog() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back press is consumed (true) and the second is not (false); together they
        // lead to the order for pay point 8 at price 1000 and to a showing exit dialog.
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(app.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(getMainLooper()).idle();
        assertOrder("8", "1000");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // The negative button closes the dialog; a later purchase must not open another alert, so
        // the latest alert is still this one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        app.jniPay(6, 1);
        shadowOf(getMainLooper()).idle();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
