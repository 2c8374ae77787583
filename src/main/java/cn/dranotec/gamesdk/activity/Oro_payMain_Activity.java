/*
 * Shows the product name and price, loads the game's pay methods from PAYMETHOD_URL into a list,
 * and places an order with the tapped method at PAYORDER_URL. setOro_PayData must run before this
 * screen opens: it fills the inherited static order fields that onCreate and payOrder read, and it
 * hands PAYING and the game's callback to setOro_ResponseDataToPay. Every request is a signed GET
 * built from a key-sorted TreeMap signed with mappkey, and doGet fetches it on an AsyncTask.
 * mResponseDataToPay gets PAYSUCCESS or PAYFAIL when the order reply arrives, or PAYCANCEL from
 * close_click, and the screen then finishes.
 */
package cn.dranotec.gamesdk.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dranotec.gamesdk.Adapter.Oro_payData_adapter;
import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.result.Oro_PayMethodsResultData;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_ResponseDataToPay;
import cn.dranotec.gamesdk.util.Oro_UrlHelper;
import cn.dranotec.gamesdk.util.Oro_Util_MD5;
import cn.dranotec.gamesdk.util.Oro_android_Util;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class Oro_payMain_Activity extends Oro_BaseActivity {
	private ListView lv_PayMethods;
	private List<Oro_PayMethodsResultData> payMethods;
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();
	String paraString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout", "oro_paymain"));
		setFinishOnTouchOutside(false);
		((TextView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "tv_productname"))).setText(mproductName);
		((TextView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "tv_amount"))).setText(conversionValuation(mAmount) + "元");
		lv_PayMethods = (ListView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "lv_paymethods"));
		lv_PayMethods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row's position, which indexes payMethods because the adapter
				// is built from that same list.
				payOrder(payMethods.get(arg2).getPayType());
			}
		});

		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return obj1.compareTo(obj2);
			}
		});
		// Only gamecode and opsource are signed and sent, so the query reads gamecode, opsource,
		// sign in that order.
		map.put("gamecode", mgamecode);
		map.put("opsource", opsource);
		map.put("sign", Oro_Util_MD5.getMD5SignData(map, mappkey));
		paraString = urlHelper.MapToString(map);
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				return doGet(arg0[0]);
			}

			@Override
			protected void onPostExecute(String result) {
				// doGet returns null on a network error; no adapter is set then, the list shows no
				// rows and no order can be placed.
				if (result == null) {// 请求失败
					return;
				}
				try {
					// Methods are read from data.lists in the reply; a missing key throws
					// JSONException, which is only logged, and the list stays empty.
					payMethods = Oro_JSONHelper.parseCollection(new JSONObject(result).getJSONObject("data").getJSONArray("lists"),
							List.class, Oro_PayMethodsResultData.class);
					lv_PayMethods.setAdapter(new Oro_payData_adapter(payMethods, Oro_payMain_Activity.this));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		};
		task.execute(PAYMETHOD_URL + "?" + paraString);
	}

	/**
	 * 以所选支付方式下单，按返回的status回调支付结果
	 */
	private void payOrder(String paytype) {
		// Sorted order sends amount first and userid last, with sign falling between servercode
		// and state.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return obj1.compareTo(obj2);
			}
		});
		map.put("gamecode", mgamecode);
		map.put("gameorderno", mgameoederno);
		map.put("userid", mUserId);
		map.put("servercode", mServercode);
		map.put("productid", mProductId);
		map.put("productdata", mProductdata);
		map.put("productname", mproductName);
		map.put("amount", mAmount);
		map.put("paytype", paytype);
		map.put("opsource", opsource);
		map.put("imei", Oro_android_Util.getIMEI(this));
		// state is a fresh random UUID for every order.
		map.put("state", Oro_android_Util.getUUID());
		map.put("phonestate", mphonestate);
		map.put("sign", Oro_Util_MD5.getMD5SignData(map, mappkey));
		paraString = urlHelper.MapToString(map);
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				return doGet(arg0[0]);
			}

			@Override
			protected void onPostExecute(String result) {
				Oro_CodeResult codeResult = new Oro_CodeResult();
				try {
					// A null or unreadable reply leaves status 0, which is reported as PAYFAIL.
					codeResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("sdk", "支付结果" + result);
				// The callback is told before finish, and the screen closes whatever the outcome.
				mResponseDataToPay.setOro_ResponseDataToPay(codeResult.getStatus() == 1 ? PAYSUCCESS : PAYFAIL);
				Oro_payMain_Activity.this.finish();
				super.onPostExecute(result);
			}
		};
		task.execute(PAYORDER_URL + "?" + paraString);
	}

	/**
	 * Returns the response body as UTF-8 text, or null when the request throws. Each call uses a
	 * new DefaultHttpClient, and only the AsyncTasks' background threads call it.
	 */
	private String doGet(String url) {
		HttpClient hc = new DefaultHttpClient();
		HttpGet hg = new HttpGet(url);
		String content = null;
		try {
			HttpResponse hr = hc.execute(hg);
			content = EntityUtils.toString(hr.getEntity(), "UTF-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Static, so the game can store the order before this activity exists; onCreate then reads
	 * these same static fields.
	 */
	public static void setOro_PayData(String gamecode, String gameorderno, String userid, String servercode,
			String productid, String productdata, String productName, String amount,
			Oro_ResponseDataToPay responseDataToPay) {
		mgamecode = gamecode;
		mgameoederno = gameorderno;
		mUserId = userid;
		mServercode = servercode;
		mProductId = productid;
		mProductdata = productdata;
		mproductName = productName;
		mAmount = amount;
		setOro_ResponseDataToPay(PAYING, responseDataToPay);
	}

	/** 关闭：未支付 */
	public void close_click(View view) {
		// Reports PAYCANCEL through mResponseDataToPay, then closes.
		mResponseDataToPay.setOro_ResponseDataToPay(PAYCANCEL);
		finish();
	}
}
