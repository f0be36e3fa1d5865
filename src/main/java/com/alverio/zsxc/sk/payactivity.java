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
	private static final String ORDER_INFO_PAY_METHOD = "payMethod";
	private static final String ORDER_INFO_CHANNEL_ID = "channelId";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";
	private static final String ORDER_INFO_PRODUCT_NAME = "productName";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	private static final String ORDER_INFO_NOTIFY_ADDRESS = "notifyAddress";
	private static final String ORDER_INFO_USE_APPUI = "useAppUI";
	 private static Handler mPayHandler = null;
	 public static void init(Handler handler)
	   {
		 		Log.v(DBG_TAG, "斯凯付费实例初始化成功0");
		 		mPayHandler = handler;
		 		mSkyPayServer = SkyPayServer.getInstance();
	   }
	 public static void pay( Activity ACTIVITY,String PAYMETHOD,String MERCHANTPASSWD,String MERCHANTID ,String APPID ,String PAYPOINTNUM ,String VERSION,String PRICE,String SYSTEMID,String CHANNELID,String PAYTYPE, String GAMETYPE, String APPNAME)
	 {
		
		 Log.v(DBG_TAG, "pay()");
		 mSkyPayServer.init(mPayHandler);
		 String merchantPasswd = MERCHANTPASSWD;
		 String merchantId = MERCHANTID; 
		 if( null != merchantId && null != merchantPasswd)
		    {		    

					String appId = APPID;
					String orderId ="";
	                 orderId = String.valueOf(SystemClock.elapsedRealtime());
	                 String appName = APPNAME; 
	                 String appVersion = VERSION; 
	                 String price = PRICE; 
	                 String payType = PAYTYPE; 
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
					String reserved1 = CHANNELID; 
					boolean base64Enable = false; 
					info.setReserved1(reserved1,base64Enable);
					String reserved2 = "2015Pander"; 
					base64Enable = false;   //不使用Base64编码
					info.setReserved2(reserved2,base64Enable); 
					String reserved3 = PAYPOINTNUM; 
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
					String system_order_number = SYSTEMID;
					String pay_method = PAYMETHOD;
					String use_app_ui = "true";
					String pay_point_num = PAYPOINTNUM; 
					String channel_id = CHANNELID;
					String game_type= GAMETYPE; 
					String order_desc = "流畅的操作体验，劲爆的超控性能，无与伦比的超级必杀，化身斩妖除魔的英雄，开启你不平凡的游戏人生！！需花费N.NN元。";
			    String orderParamSign ="";
			    
			    
			    
			    // 生成订单信息签名
			    orderParamSign = mSkyPayServer.getSignOrderString(info);
			    mOrderInfo = (new StringBuilder(ORDER_INFO_PAY_METHOD)).append("=").append(pay_method).append("&").append(ORDER_INFO_SYSTEM_ID).append("=").append(system_order_number).append("&").append(ORDER_INFO_CHANNEL_ID).append("=").append(channel_id).append("&").append(ORDER_INFO_PAY_POINT_NUM).append("=").append(pay_point_num).append("&").append(ORDER_INFO_GAME_TYPE).append("=").append(game_type).append("&").append(ORDER_INFO_ORDER_DESC).append("=").append(order_desc).append("&").append((new StringBuilder(ORDER_INFO_USE_APPUI)).append("=").append(use_app_ui).append("&").toString()).append(orderParamSign).toString();
			            

      int ret = mSkyPayServer.startActivityAndPay(ACTIVITY, mOrderInfo); 
      if(0 != ret)
     {	
    	 if(2==ret)
    	 {
    	 Toast.makeText(ACTIVITY, "未初始化"+ret,Toast.LENGTH_LONG).show();
    	 }
    	 else{
    		 Toast.makeText(ACTIVITY, "调用接口失败null"+ret,Toast.LENGTH_LONG).show();
    	 }
     }
		    	
		   
		    }
	 
	 }
	 
}
