/* Plain stand-in for the billing SDK's SkyPaySignerInfo: it keeps the order's values for SkyPayServer to sign. */
package com.skymobi.pay.sdk;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SkyPaySignerInfo {
    String merchantPasswd, merchantId, appId, notifyAddress, appName, appVersion, payType, price, orderId;
    String reserved1, reserved2, reserved3;

    public void setMerchantPasswd(String merchantPasswd) { this.merchantPasswd = merchantPasswd; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setNotifyAddress(String notifyAddress) { this.notifyAddress = notifyAddress; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setPayType(String payType) { this.payType = payType; }
    public void setPrice(String price) { this.price = price; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setReserved1(String value, boolean base64Enable) { reserved1 = encode(value, base64Enable); }
    public void setReserved2(String value, boolean base64Enable) { reserved2 = encode(value, base64Enable); }
    public void setReserved3(String value, boolean base64Enable) { reserved3 = encode(value, base64Enable); }

    private static String encode(String value, boolean base64Enable) {
        return base64Enable ? Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)) : value;
    }
}
