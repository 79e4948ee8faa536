/*
 * Starts one in-app payment: maps the game's purchase code to a payment point number, builds an
 * order id, records the charge request through TDGAVirtualCurrency, signs the order with
 * SkyPayServer and launches its payment screen. The point number and order id are kept in static
 * fields so that payhandle, given to the server's init as the result handler, can read them back
 * through getPayId and getOrderId when the result arrives. Only one payment is tracked at a time:
 * each pay call overwrites both fields.
 */
package pay.activity;

import android.app.Activity;
import android.os.SystemClock;

import com.valvavan.school.gameMain;
import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.utils.Common;

public class payactivity {
	private static SkyPayServer mSkyPayServer = null;
	private static Activity mAct = null;
	private static payhandle mPayHandler = null;
	/**
	 * Point number and order id of the latest pay call; payhandle reads them to translate the
	 * result back.
	 */
	private static String mPayId = "";
	private static String mOrderId = "";
	public static Activity getAct(){
		return mAct;
	}
	public static String getPayId(){
		return mPayId;
	}
	public static String getOrderId(){
		return mOrderId;
	}

	/**
	 * Keys of the key=value&... order string assembled in pay.
	 */
	private static final String ORDER_INFO_PAY_METHOD = "payMethod";// 支付方式
	private static final String ORDER_INFO_SYSTEM_ID = "systemId";// 系统ID
	private static final String ORDER_INFO_CHANNEL_ID = "channelId";// 渠道ID
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";// 计费点编号
	private static final String ORDER_INFO_PRODUCT_NAME = "productName";// 商品名称
	private static final String ORDER_INFO_GAME_TYPE = "gameType";// 游戏类型
	private static final String ORDER_INFO_ORDER_DESC = "orderDesc";// 订单描述

	private static String mOrderInfo = null;

	public static void pay(Activity activity,
			String payMethod,
			String merchantPasswd,
			String merchantId,
			String appId,
			String payPointNum,
			String appVersion, 
			String systemId, 
			String channelId, 
			String payType, 
			String gameType, 
			String appName) {
		String orderDesc = " ";
		// Without merchant credentials the call returns before the handler or server is set up,
		// leaving the previous payment state in place.
		if(merchantId == null || merchantPasswd == null){
			return;
		}

		mPayHandler = new payhandle();
		mSkyPayServer = SkyPayServer.getInstance();
		// 初始化支付服务
		int retInit = mSkyPayServer.init(mPayHandler);
		// If init returns anything but 0, nothing further happens and the caller gets no signal.
		if (0 == retInit) {
			// Maps the game's codes to point numbers 1-8 (13→1, 4→2, 16→3, 5→4, 17→5, 7→6, 21→7,
			// 6→8); payhandle applies the reverse table. Any other code passes through unchanged
			// and must still parse as an int below.
			if(payPointNum.equals("13"))
				payPointNum = String.valueOf(1);
			else if(payPointNum.equals("4"))
				payPointNum = String.valueOf(2);
			else if(payPointNum.equals("16"))
				payPointNum = String.valueOf(3);
			else if(payPointNum.equals("5"))
				payPointNum = String.valueOf(4);
			else if(payPointNum.equals("17"))
				payPointNum = String.valueOf(5);
			else if(payPointNum.equals("7"))
				payPointNum = String.valueOf(6);
			else if(payPointNum.equals("21"))
				payPointNum = String.valueOf(7);
			else if(payPointNum.equals("6"))
				payPointNum = String.valueOf(8);
			mPayId = payPointNum;
			// Example: user name u buying code 13 gives u-1-<elapsedRealtime>; elapsedRealtime
			// counts from boot, so it only separates orders within one boot.
			mOrderId = gameMain.mUserName + "-" + mPayId + "-" + SystemClock.elapsedRealtime();  
			double d = 10.0;
			int n = Integer.parseInt(mPayId);
			// price is sent to the signer as a string and is 100 times d in every case: 1000 for d
			// = 10, 200 for d = 2; a point outside 1-8 keeps these defaults.
			String price = "1000";
			
			switch (n){
			    case 1:
			    	TDGAVirtualCurrency.onChargeRequest(mOrderId, "特惠大礼包", 10, "CNY", 10, "7005425");
			        d = 10;
			        price = "1000";
			        break;
			    case 2:
			    	TDGAVirtualCurrency.onChargeRequest(mOrderId, "钻石大礼包", 10, "CNY", 10, "7005425");
			        d = 10;
			        price = "1000";
			        break;
			    case 3:
			    	TDGAVirtualCurrency.onChargeRequest(mOrderId, "劲爆大礼包", 10, "CNY", 10, "7005425");
			        d = 10;
			        price = "1000";
			        break;
			    case 4:
			    	TDGAVirtualCurrency.onChargeRequest(mOrderId, "黄金枪土豪大礼包", 10, "CNY", 10, "7005425");
			        d = 10;
			        price = "1000";
			        break;
			    case 5:
			    	TDGAVirtualCurrency.onChargeRequest(mOrderId, "战火物资包", 10, "CNY", 10, "7005425");
			        d = 10;
			        price = "1000";
			        break;
			    case 6:
			    	TDGAVirtualCurrency.onChargeRequest(mOrderId, "满级改造礼包", 10, "CNY", 10, "7005425");
			        d = 10;
			        price = "1000";
			        break;
			    case 7:
			    	TDGAVirtualCurrency.onChargeRequest(mOrderId, "金币福利包", 10, "CNY", 10, "7005425");
			        d = 10;
			        price = "1000";
			        break;
			    case 8:
			    	TDGAVirtualCurrency.onChargeRequest(mOrderId, "全屏吸金", 2, "CNY", 2, "7005425");
			        d = 2;
			        price = "200";
			        break;
			    default:
			        break;
			}
			Common.event(gameMain.context,n,d,-1);
			
			SkyPaySignerInfo info = new SkyPaySignerInfo();
			info.setMerchantPasswd(merchantPasswd);
			info.setMerchantId(merchantId);
			info.setAppId(appId);
			info.setAppName(appName);
			info.setAppVersion(appVersion);
			info.setPayType(payType);
			info.setPrice(price);
			info.setOrderId(mOrderId);
			String sign = mSkyPayServer.getSignOrderString(info);
			// Builds payMethod=..&systemId=..&channelId=..&payPointNum=..&gameType=..&orderDesc=
			// &useAppUI=true& followed by the signed string; values are not encoded, so none may
			// contain & or =.
			mOrderInfo = ORDER_INFO_PAY_METHOD + "=" + payMethod + "&"
					+ ORDER_INFO_SYSTEM_ID + "=" + systemId + "&"
					+ ORDER_INFO_CHANNEL_ID + "=" + channelId + "&"
					+ ORDER_INFO_PAY_POINT_NUM + "=" + payPointNum + "&"
					+ ORDER_INFO_GAME_TYPE + "=" + gameType + "&"
					+ ORDER_INFO_ORDER_DESC + "=" + orderDesc + "&"
					+ "useAppUI" + "=" + "true" + "&"
					+ sign;

			// activity 作为传递参数，用于内部唤起sdk界面
			mSkyPayServer.startActivityAndPay(activity, mOrderInfo);
		}
	}
	
}
