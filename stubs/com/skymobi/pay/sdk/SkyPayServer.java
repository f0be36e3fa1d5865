/* Plain stand-in for the billing SDK's SkyPayServer: it signs orders and answers unpaid; only a test's own call sets it to paid. */
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SkyPayServer {
    private static final SkyPayServer INSTANCE = new SkyPayServer();
    private static boolean paid = false;
    private Handler handler;

    public static SkyPayServer getInstance() { return INSTANCE; }

    /** For tests only: whether the next answers say paid. */
    public static void setPaid(boolean isPaid) { paid = isPaid; }

    public void init(Handler handler) { this.handler = handler; }

    public String getSignOrderString(SkyPaySignerInfo info) {
        String signed = "merchantId=" + info.merchantId + "&appId=" + info.appId + "&notifyAddress=" + info.notifyAddress
                + "&appName=" + info.appName + "&appVersion=" + info.appVersion + "&payType=" + info.payType
                + "&price=" + info.price + "&orderId=" + info.orderId + "&reserved1=" + info.reserved1
                + "&reserved2=" + info.reserved2 + "&reserved3=" + info.reserved3;
        return signed + "&merchantSign=" + md5(signed + "&key=" + info.merchantPasswd);
    }

    public int startActivityAndPay(Activity activity, String orderInfo) {
        if (handler == null) return 2;
        Map<String, String> order = new HashMap<String, String>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) order.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        String price = order.get("price");
        String payPoint = order.get("payPointNum");
        if (price == null || price.isEmpty() || payPoint == null || payPoint.isEmpty() || order.get("merchantSign") == null) return 3;
        handler.sendMessage(Message.obtain(handler, 1000, "msg_code=100&pay_status=" + (paid ? 101 : 102)
                + "&pay_price=" + price + "&error_code=" + (paid ? 0 : 1)));
        return 0;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
