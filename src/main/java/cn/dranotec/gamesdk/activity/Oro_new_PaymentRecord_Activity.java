/*
 * Shows the current user's top-up history. onCreate fills the account label from the base
 * activity's user name, registers a callback that writes the user ID reported by the
 * Zytx_AnySDKUSser instance into mUserId, and then calls getPaymentRecord. That method reads
 * mUserId at the moment it runs, sends it with the game code in a background GET, and on a status
 * 1 reply converts data.lists into payment records bound to the list. The message, gift and forum
 * icons switch to other screens and close this one.
 */
package cn.dranotec.gamesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fingersky.anyinterface.Zytx_AnySDKUserIDListener;
import cn.fingersky.zytx_anysdk.Zytx_AnySDKUSser;
import cn.dranotec.gamesdk.Adapter.Oro_PaymentRecord_adapter;
import cn.dranotec.gamesdk.datas.Oro_MetaDataUtil;
import cn.dranotec.gamesdk.domain.Oro_PaymentRecordInfo;
import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_UrlHelper;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//充值记录
public class Oro_new_PaymentRecord_Activity extends Oro_BaseActivity {



	private Context mContext;
	private ListView lv_PaymentRecordList;
	private ImageView iv_Personal, iv_Message, iv_Forum, iv_Gift;
	private TextView tv_UserName;
    /**
     * Singleton taken in onCreate; it is initialised with this activity before its listener is
     * set.
     */
    private Zytx_AnySDKUSser anyuser;


	String paraString = "";
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("sdk", "消息中心");
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout", "zytx_paymentrecord"));
		iv_Personal = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_personal"));
		iv_Message = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_message"));
		iv_Gift = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_gift"));
		iv_Forum = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_forum"));
		lv_PaymentRecordList = (ListView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "lv_paymentrecordlist"));
		tv_UserName = (TextView) findViewById(Oro_MResource.getIdByName(getApplicationContext(), "id", "tv_username"));
		
		// mUserName comes from the base activity; nothing in this class changes the label
		// afterwards.
		tv_UserName.setText("会员账号：" + mUserName);
		Log.i("sdk","sdk获取anysdk的userid前01--"); 
		anyuser= Zytx_AnySDKUSser.getInstance();
		anyuser.init(this);
		anyuser.setUserIDListener(new Zytx_AnySDKUserIDListener() {

			@Override
			public void onCallBack(String userID) {
				// Writes the shared mUserId field; only getPaymentRecord calls made after this
				// runs send the new value.
				mUserId = userID;
				Log.i("sdk","sdk获取anysdk的userid前--" + userID);
			}
		});
		
		
		// Issued once per creation; nothing here retries or refreshes it.
		getPaymentRecord();

		iv_Message.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_new_Message_Activity.class);
				mContext.startActivity(intent);
				finish();
			}
		});

		iv_Gift.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_RecommendCodeActivity.class);
				mContext.startActivity(intent);
				finish();
			}
		});

		iv_Forum.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_notifipwd_activity.class);
				mContext.startActivity(intent);
				finish();
			}
		});
		
		
	}

	public void getPaymentRecord() {
		
		// Keys are ordered by String.compareTo, so the encoded query holds gamecode before userId.
		Map<String, String> params = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return obj1.compareTo(obj2);
					}
				});
		// A null mUserId goes in as is; the TreeMap compares keys only, so null values are
		// accepted.
		params.put("userId", mUserId);
		
		params.put("gamecode", Oro_MetaDataUtil.getMetaDataValue("GameCode", mContext));
		paraString = urlHelper.MapToString(params);

		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				// Same fetch as in the message screen: a caught protocol or I/O error yields null,
				// and the connection manager is shut down afterwards.
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(arg0[0]);
				Log.i("sdk", "==111111111111111" + arg0[0]);
				// 开始请求
				HttpResponse hr;
				String result = null;
				try {
					// 得到应答
					hr = hc.execute(hg);
					// 将应答转换为字符串
					result = EntityUtils.toString(hr.getEntity(), "UTF-8");

				}
				catch (ClientProtocolException e) {

					e.printStackTrace();
				}
				catch (IOException e) {

					e.printStackTrace();
				}
				hc.getConnectionManager().shutdown();

				Log.i("sdk", "==doinbackground" + result);
				
				return result;
			}

			@Override
			protected void onPostExecute(String result) {

				Log.i("sdk", "==doinbackground--result--" + result);
				// The default instance keeps getStatus callable when parsing throws JSONException.
				Oro_CodeResult apiResult = new Oro_CodeResult();

				try {
					apiResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
					Log.i("sdk", "==doinbackground" + apiResult);

				}
				catch (JSONException e1) {

					e1.printStackTrace();
				}

				int status = apiResult.getStatus();
				Log.i("sdk", "===============doinbackground==============" + status);
				// Any other status sets no adapter, so the list stays as it was, empty on a first
				// load.
				if (status == 1) {
					Log.i("sdk", "status=" + status);
					JSONObject jsonObj = null;
					try {
						jsonObj = new JSONObject(result);
						 
						// data is taken as text and parsed again before its lists array is read.
						String data1 = jsonObj.getString("data");
						
						jsonObj = new JSONObject(data1);
						JSONArray jsonArray = jsonObj.getJSONArray("lists");
						Log.i("sdk", "wgq--jsonArray-lenth--" + jsonArray.length());
						
						// The whole array is converted in one call, so a JSONException here drops
						// every record, not just some.
						List<Oro_PaymentRecordInfo> list = Oro_JSONHelper.parseCollection(jsonArray, List.class, Oro_PaymentRecordInfo.class);
						
						// Replaces any earlier adapter; an empty array gives an empty list.
						lv_PaymentRecordList.setAdapter(new Oro_PaymentRecord_adapter(list, mContext));

					}
					catch (JSONException e) {

						e.printStackTrace();
					}

				}

				super.onPostExecute(result);
			}
		};
		task.execute(GetPaymentRecord_URL + "?" + paraString);
		Log.i("sdk", "==doinbackground" + GetPaymentRecord_URL + "?" + paraString);
	}

	/**
	 * Matches the public void method(View) form that android:onClick bindings require.
	 */
	public void close_click(View v)
	{
		finish();
	}
}
