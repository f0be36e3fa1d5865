/*
 * Hosts the Cocos2d-x native game and connects it to the payactivity payment library. On creation
 * it reads the channel, builds myHandler to start payments and payHandler to receive results,
 * registers payHandler with payactivity.init, and starts a background activation request. Native
 * code calls jniPay, which posts a pay type to myHandler. That handler maps the type to a price
 * and calls payactivity.pay. Results parsed by payHandler return to native code through payBack
 * and jniPayBack, tagged with the payType field the two handlers share.
 */
package com.alverio.zsxc.sk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
    
    static final String DBG_TAG = "BBBBBBB";
    private static AppActivity activity = null; 
    public static Activity payActivity;
    private Thread mThread;
    /**
     * Filled from the MY_CHANNEL manifest metadata. It stays empty if the activity lookup fails,
     * and it is sent with every payment and with the activation request.
     */
    private String CHANNELID = "";
    private String price = "";
    /**
     * Holds the type most recently received by myHandler. payBack reports under this value, so a
     * second request made before a result arrives changes which type that result is reported for.
     */
    private int payType = 0;
	static {
		//加载游戏so
        System.loadLibrary("cocos2dcpp");
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		activity = this;
		// initSK must run before httpJiHuo so CHANNELID is set before the background thread builds
		// its URL from it.
		initSK();//初始化计费
		initBackHandler();//初始化回调函数
		httpJiHuo();
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    
    private void initSK(){
    	Log.v(DBG_TAG, "initSK");
    	try {
			ActivityInfo ai = this.getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
			this.CHANNELID = ai.metaData.getString("MY_CHANNEL");
			// The literal value channel_value is replaced by a fixed default channel before any
			// request uses it.
			if (CHANNELID.equals("channel_value")){
				CHANNELID = "daiji_zsxc";
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
    	this.myHandler = new Handler(){
    		public void handleMessage(android.os.Message msg) {
    			super.handleMessage(msg);
    			Log.v(DBG_TAG, "handleMessage" + msg);
    			payType = msg.arg1;

				String skPayType = "";
				// Types 1 to 3 map to 600, types 4 and 5 to 400, type 6 to 800, and types 7 and 8
				// to 1000. skPayType is the type as a string. Any other type leaves skPayType
				// empty and keeps the previous price.
				switch (payType) {
					case 1:
						price = "600";
						skPayType = "1";
						break;
					case 2:
						price = "600";
						skPayType = "2";
						break;
					case 3:
						price = "600";
						skPayType = "3";
						break;
					case 4:
						price = "400";
						skPayType = "4";
						break;
					case 5:
						price = "400";
						skPayType = "5";
						break;
					case 6:
						price = "800";
						skPayType = "6";
						break;
					case 7:
						price = "1000";
						skPayType = "7";
						break;
					case 8:
						price = "1000";
						skPayType = "8";
						break;
					default:
						break;
				}
    			// The outcome does not come back from this call; it arrives later as a message on
    			// payHandler.
    			payactivity.pay(AppActivity.this, "sms", "MERCHANT_PASSWORD", "MERCHANT_ID", "APP_ID", skPayType, "1", price, "300024",CHANNELID, "1", "0", "2015Pander");
    		}
    	};
    }
    
    public Handler myHandler = null;
    public Handler payHandler = null;
    private void initBackHandler(){
    	Log.v(DBG_TAG, "initBackHandler()");
    	payHandler = new Handler(){
    		// These names are keys inside the result string that the handler parses below.
    		public static final String STRING_PAY_STATUS = "pay_status";
    		public static final String STRING_PAY_PRICE = "pay_price";
    		public static final String STRING_CHARGE_STATUS = "3rdpay_status";
    		public static final String STRING_ERROR_CODE = "error_code";
    		public static final String STRING_MSG_CODE = "msg_code";
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			if(msg.what == 1000) {
    				String retInfo = (String)msg.obj;
    				Map<String,String> map = new HashMap<String,String>();
    				// Splits on both & and =, so msg_code=100&pay_status=101&pay_price=600 becomes
    				// alternating keys and values that the loop stores two at a time.
    				String [] keyValues = retInfo.split("&|=");
    				for(int i = 0; i < keyValues.length; i+=2) {
    					map.put(keyValues[i], keyValues[i+1]);
    				}
    				//判断交易结果
    				int msg_code = Integer.parseInt(map.get(STRING_MSG_CODE));
    				// Only a msg_code of 100 with a pay_status present reaches the status switch.
    				// Status 101 reports success (0) and 102 reports failure (1), and each case
    				// returns early.
    				if(msg_code == 100) {
    					if(map.get(STRING_PAY_STATUS) != null) {
        					int pay_status = Integer.parseInt(map.get(STRING_PAY_STATUS));
        					int pay_price = Integer.parseInt(map.get(STRING_PAY_PRICE));
        					int error_code = 0;
        					if(map.get(STRING_ERROR_CODE) != null)
        						error_code = Integer.parseInt(map.get(STRING_ERROR_CODE));
        					switch (pay_status) {
							case 101://成功
								payBack(0);
								return;
							case 102://失败
								payBack(1);
								// isOut is set by the back key and cleared only by the dialog's
								// cancel button, so a failed payment offers the exit confirmation
								// only while that flag is still set.
								if(isOut){
									new AlertDialog.Builder(AppActivity.this).setTitle("确定退出吗？")
									.setIcon(android.R.drawable.ic_dialog_info)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
							                System.exit(0);
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											isOut = false;
										}
									}).show();
								}
								return;
							default:
								break;
							}
        				}
    				}else{
    					if(isOut){
							new AlertDialog.Builder(AppActivity.this).setTitle("确定退出吗？")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
					                System.exit(0);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									isOut = false;
								}
							}).show();
						}
    				}
    				// Reached for any msg_code other than 100, and for code 100 with no pay_status
    				// or an unlisted status. All of these are reported as failure.
    				payBack(1);
    			}
    		}
    	};
    	// Registers the result handler with payactivity. The handler acts only on messages whose
    	// what is 1000.
    	payactivity.init(payHandler);
    }
    
    /**
     * gameID is only logged. The request goes through the static activity's myHandler, which runs
     * on the thread that created it in onCreate.
     */
    protected void jniPay(int payType , final int gameID){//计费接口
		Message msg = new Message();
		msg.what = 1000;
		msg.arg1 = payType;
		Log.v(DBG_TAG, "jniPay(payType,gameID)" + payType + "," + gameID);
		activity.myHandler.sendMessage(msg);
		
    }
    /**
     * Ends the process when the running package name differs from packName.
     */
    protected void checkName(final String packName){//防止篡改接口
    	
		Log.v(DBG_TAG, "LOG IN CHECKNAME");
		final String name = activity.getPackageName();
		Log.v(DBG_TAG, "name = " + name);
		Log.v(DBG_TAG, "packName = " + packName);
		if(!name.equals(packName)){
			activity.finish();
			Log.v(DBG_TAG, "异常包名！");
			System.exit(0);
		}
    }
    
    public void payBack(int paySucc){//回调接口
    	Log.v(DBG_TAG, "payBack(paySucc)" + paySucc);
    	// Reports under the stored payType rather than taking a type parameter.
    	jniPayBack(payType,paySucc);
    }
    
    private void onExit(){//退出提醒
    	
    }
    public static native void jniPayBack(int payType, int paySucc);//原生计费回调接口
	private Boolean isOut = false;
	private long mkeyTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// A press counts only if more than 500 ms have passed since the last accepted one. For
			// presses at 0, 300 and 700 ms, the 300 ms press returns false and does nothing, while
			// the 700 ms press is accepted. An accepted press sets isOut and requests pay type 8.
			if ((System.currentTimeMillis() - mkeyTime) > 500) {
				mkeyTime = System.currentTimeMillis();
				isOut = true;
				jniPay(8,1);//退出
			} else {
				result = false;
			}
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
    private String urlStr = System.getProperty("activation.url", "http://203.0.113.10:8088/BACKZSXC/Tariff/Activate");
	protected void httpJiHuo(){
		// mThread keeps the activation request from starting more than once per instance.
		if(mThread == null){
			mThread = new Thread(runnable);
			mThread.start();
		}
	}

	Runnable runnable = new Runnable() {//启动计费代码
		
		
		@Override
		public void run() {
			String pkName = getPackageName();
			SharedPreferences shared = getSharedPreferences("PanderSK", MODE_PRIVATE);
			// isfrist starts at 1 and is written as 2 only after execute returns without an
			// exception, so the server sees 1 until one request gets through.
			int isfrist = shared.getInt("isfrist", 1);
			String appname = "2015Pander";
			// The query string is appended to the urlStr field itself.
			urlStr = urlStr + "?" + "package=" + pkName + "&" + "channel=" + CHANNELID  + "&"
					+ "isfrist=" + isfrist + "&" + "appname=" + appname;
			HttpClient hc = new DefaultHttpClient();
			HttpGet hg = new HttpGet(urlStr);
			try {
				// The response is never read. Any response that arrives, whatever its status,
				// counts as sent.
				hc.execute(hg);
				shared.edit().putInt("isfrist", 2).commit();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	};
	private void jinNotify() {
		// Runs Notify on a new thread and prints any exception it throws.
		new Thread() {
			public void run() {
				try {
					activity.Notify();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/*************************弹出通知栏****************************/
	private void Notify() {
		long when = System.currentTimeMillis();

		Log.v(DBG_TAG, "System.currentTimeMillis():" + when);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		String contentTitle = "功夫熊猫通知您：";
		String contentText = "海量礼包，快来领取吧！@%￥￥￥￥";
		Intent notificationSeeWhichAppIntent = new Intent(activity,
				AppActivity.class);
		notificationSeeWhichAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationSeeWhichAppIntent.putExtra("content", contentText);
		notificationSeeWhichAppIntent.putExtra("title", contentTitle);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
		// 0, so a tap opens AppActivity carrying the current title and content.
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				0, notificationSeeWhichAppIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(icon, contentTitle, when);
		notification.tickerText = "开始登陆系统- -!.....";
		notification.defaults |= Notification.DEFAULT_SOUND;// 应用默认声音
		// This assignment replaces every flag with auto-cancel, so the notification clears when
		// tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(activity, contentTitle, contentText,
				contentIntent);
		int MSG_ID = 10;
		// The fixed id of 10 makes each call replace the previous notification instead of adding a
		// new one.
		mNotificationManager.notify(MSG_ID, notification);
	}
	/*************************弹出通知栏****************************/
}
