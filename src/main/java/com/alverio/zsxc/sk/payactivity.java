/*
 * Starts a payment through the pay SDK's SkyPayServer, using only static state. init must run
 * before pay: it stores a Handler and fetches the shared server, and without it the server is null
 * when pay uses it. pay binds the stored handler to the server, signs the merchant and price data,
 * builds an ampersand-joined order string and launches the payment screen. A nonzero launch result
 * is shown to the user as a long toast.
 */
package com.alverio.zsxc.sk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

public class payactivity {
	static final String DBG_TAG = "BBBBBBB";
	private static String mOrderInfo = null;
	private static SkyPayServer mSkyPayServer = null;
	private static PackageInfo packInfo = null;
	private static PackageManager packageManager = null;
	//系统订单号
	private static final String ORDER_INFO_SYSTEM_ID = "systemId";
	/**
	 * Keys of the key=value pairs that pay joins into the order string.
	 */
	private static final String ORDER_INFO_PAY_METHOD = "payMethod";
	private static final String ORDER_INFO_CHANNEL_ID = "channelId";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";
	private static final String ORDER_INFO_PRODUCT_NAME = "productName";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	private static final String ORDER_INFO_NOTIFY_ADDRESS = "notifyAddress";
	private static final String ORDER_INFO_USE_APPUI = "useAppUI";
	 /**
	  * Set by init and handed to the server on every pay call.
	  */
	 private static Handler mPayHandler = null;
	 public static void init(Handler handler)
	   {
		 		Log.v(DBG_TAG, "斯凯付费实例初始化成功0");
		 		mPayHandler = handler;
		 		mSkyPayServer = SkyPayServer.getInstance();
	   }
	 public static void pay( Activity activity,String payMethod,String merchantPasswd,String merchantId ,String appId ,String payPointNum ,String appVersion,String price,String systemId,String channelId,String payType, String gameType, String appName)
	 {
		
		 Log.v(DBG_TAG, "pay()");
		 // The stored handler is rebound on each pay call, so a handler passed to a later init
		 // takes effect on the next payment.
		 mSkyPayServer.init(mPayHandler);
		 // If the merchant id or password is null, nothing is signed or launched and the method
		 // returns silently.
		 if( null != merchantId && null != merchantPasswd)
		    {		    

					// The order id is the device's milliseconds since boot, written as text; for
					// example, 123456 becomes "123456".
					String orderId = String.valueOf(SystemClock.elapsedRealtime());
			        String notifyAddress = "http://203.0.113.56:8088/BACKZSXC/Tariff/ResMobile"; 
			        SkyPaySignerInfo info = new SkyPaySignerInfo(); 
					info.setMerchantPasswd(merchantPasswd);
					info.setMerchantId(merchantId);
					info.setAppId(appId);
					info.setNotifyAddress(notifyAddress);
					info.setAppName(appName);
					info.setAppVersion(appVersion);
					info.setPayType(payType);
					info.setPrice(price);
					info.setOrderId(orderId);
					/*
					 *reserved1，2，3分别预留一个。
                     *reserved1存推广渠道ID
                     */
					String reserved1 = channelId; 
					// None of the three reserved fields is Base64 encoded. reserved1 carries the
					// channel id, and reserved3 the pay point number.
					boolean base64Enable = false; 
					info.setReserved1(reserved1,base64Enable);
					String reserved2 = "2015Pander"; 
					base64Enable = false;   //不使用Base64编码
					info.setReserved2(reserved2,base64Enable); 
					String reserved3 = payPointNum; 
					base64Enable =false;  //不使用Base64编码
					info.setReserved3(reserved3,base64Enable);
					/**
					 * 服务器订单信息
					 * 
					 * 系统订单号；
					 * 支付方式；
					 * 弹出UI业务的标识【useAppUI】；
					 * 支付点ID；
					 * 渠道ID；
					 */
					String system_order_number = systemId;
					String pay_method = payMethod;
					String use_app_ui = "true";
					String pay_point_num = payPointNum; 
					String channel_id = channelId;
					String game_type= gameType; 
					String order_desc = "流畅的操作体验，劲爆的超控性能，无与伦比的超级必杀，化身斩妖除魔的英雄，开启你不平凡的游戏人生！！需花费N.NN元。";
			    
			    
			    
			    // 生成订单信息签名
			    String orderParamSign = mSkyPayServer.getSignOrderString(info);
			    // The pairs are joined in a fixed order (payMethod, systemId, channelId,
			    // payPointNum, gameType, orderDesc, useAppUI), with no escaping of their values.
			    // The signed text from info comes last.
			    mOrderInfo = ORDER_INFO_PAY_METHOD + "=" + pay_method + "&" + ORDER_INFO_SYSTEM_ID + "=" + system_order_number + "&" + ORDER_INFO_CHANNEL_ID + "=" + channel_id + "&" + ORDER_INFO_PAY_POINT_NUM + "=" + pay_point_num + "&" + ORDER_INFO_GAME_TYPE + "=" + game_type + "&" + ORDER_INFO_ORDER_DESC + "=" + order_desc + "&" + ORDER_INFO_USE_APPUI + "=" + use_app_ui + "&" + orderParamSign;
			            

      int ret = mSkyPayServer.startActivityAndPay(activity, mOrderInfo); 
      // Zero means the payment screen started. A result of 2 shows a not-initialised message, and
      // any other nonzero code shows a call-failed message; each message has the code appended.
      if(0 != ret)
     {	
    	 if(2==ret)
    	 {
    	 Toast.makeText(activity, "未初始化"+ret,Toast.LENGTH_LONG).show();
    	 }
    	 else{
    		 Toast.makeText(activity, "调用接口失败null"+ret,Toast.LENGTH_LONG).show();
    	 }
     }
		    	
		   
		    }
	 
	 }
	 
}
