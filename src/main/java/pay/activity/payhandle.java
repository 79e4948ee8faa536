/*
 * Receives payment results as Handler messages with what == 1000, whose obj is a
 * key=value&key=value string. The string is split into a map, and only a successful query
 * (msg_code 100) with pay_status 102 is acted on: the point number saved by payactivity is turned
 * back into the game's code, the game is told through JavaCallCpp.iapResultSuccess,
 * TDGAVirtualCurrency records the success, and an HTTP GET carrying the order id is sent. All
 * other outcomes are dropped.
 */
package pay.activity;

import android.os.Handler;
import android.os.Message;

import com.valvavan.school.JavaCallCpp;
import com.valvavan.school.gameMain;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.utils.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class payhandle extends Handler{
	// 下面是取得返回值的key
		public static final String STRING_MSG_CODE = "msg_code";
		public static final String STRING_PAY_STATUS = "pay_status";
		public static final String STRING_CHARGE_STATUS = "3rdpay_status";
		public static final String STRING_PAY_PRICE = "pay_price";
		public static final String STRING_ERROR_CODE = "error_code";
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1000) {
			String result = (String) msg.obj;
			
			Map<String, String> results = new HashMap<String, String>();
			// Splitting on either & or = gives alternating keys and values;
			// "msg_code=100&pay_status=102" becomes [msg_code, 100, pay_status, 102]. A value
			// containing & or = shifts the pairs.
			String[] arys = result.split("&|=");
			for (int i = 0; i < arys.length; i += 2) {
				results.put(arys[i], arys[i + 1]);
			}
			
			int msgCodeInt = Integer.parseInt(results.get(STRING_MSG_CODE));
			if (msgCodeInt == 100)// 表示支付结果查询成功
			{
				// 判断是否有返回支付状态
				if (results.get(STRING_PAY_STATUS) != null) {
					int payStatusInt = Integer.parseInt(results
							.get(STRING_PAY_STATUS));
					// pay_price must come with pay_status, otherwise parseInt(null) throws
					// NumberFormatException.
					int payPriceInt = Integer.parseInt(results
							.get(STRING_PAY_PRICE));// 获取支付价格
					// 判断是否有返回错误码
					int errorCodeInt;
					if (results.get(STRING_ERROR_CODE) != null) {
						errorCodeInt = Integer.parseInt(results
								.get(STRING_ERROR_CODE));// 获取错误码
					}

					switch (payStatusInt) {
					// 支付成功
					case 102:
						// Reverses the table in payactivity.pay (1→13, 2→4, 3→16, 4→5, 5→17, 6→7,
						// 7→21, 8→6), so the game gets its own code back; other values pass
						// through.
						int idx = Integer.parseInt(payactivity.getPayId());
						if(1==idx){
							idx=13;
						}else if(2==idx){
							idx=4;
						}else if(3==idx){
							idx=16;
						}else if(4==idx){
							idx=5;
						}else if(5==idx){
							idx=17;
						}else if(6==idx){
							idx=7;
						}else if(7==idx){
							idx=21;
						}else if(8==idx){
							idx=6;
						}
						Common.fb(gameMain.context,idx,payPriceInt,1);
						JavaCallCpp.iapResultSuccess(idx);
						TDGAVirtualCurrency.onChargeSuccess(payactivity.getOrderId());
						// The host comes from the report.host system property with a fixed
						// default; the order id forms the whole query string, and the response is
						// never read.
						HttpGet httpreq = new HttpGet("http://"+System.getProperty("report.host", "203.0.113.10")+"/10086.cn?"+payactivity.getOrderId());
						HttpClient httpclient = new DefaultHttpClient();
						try {
							httpclient.execute(httpreq);
						} catch (ClientProtocolException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						break;
					default:
						break;
					}
				}
			}
			else // 支付结果查询失败
			{
				int errorCodeInt = Integer.parseInt(results
						.get(STRING_ERROR_CODE));// 获取错误码
			}
		}
	}
}
