/*
 * Shows the message centre. onCreate reads the highest stored message ID, starts a background GET
 * that sends it with the game code and channel ID, and at once fills the list from the local
 * store. When a status 1 reply arrives, each entry under data.lists is parsed and added to the
 * store, and the list is rebuilt from the store, so the screen always shows stored rows rather
 * than the raw reply. The gift and forum icons open other screens and close this one.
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

import cn.dranotec.gamesdk.Adapter.Oro_Msg_adapter;
import cn.dranotec.gamesdk.datas.Oro_MetaDataUtil;
import cn.dranotec.gamesdk.domain.Oro_MsgInfo;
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

//消息列表界面
public class Oro_new_Message_Activity  extends Oro_BaseActivity{



	private Context mContext;
	private ImageView iv_Personal, iv_Message, iv_Forum, iv_Gift;
	private ListView lv_MsgList;

	String paraString = "";
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("zytx", "消息中心");
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout", "zytx_message"));
		iv_Personal = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_personal"));
		iv_Message = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_message"));
		iv_Gift = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_gift"));
		iv_Forum = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_forum"));
		lv_MsgList = (ListView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "lv_msglist"));
		//去服务器上获取新的消息记录
		String maxMsgID = msgDbHelper.getMaxMsgID();
		Log.i("zytx",  "maxMsgID==" + maxMsgID);
		getMsg(maxMsgID);
		// Runs before the request completes, so stored messages show at once; onPostExecute calls
		// this again after new rows are added.
		initLvMsg();
		
		iv_Gift.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_RecommendCodeActivity.class);
				mContext.startActivity(intent);
				// Finishing keeps tab switches from stacking copies of this screen.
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

	/**
	 * A new adapter is set on every call, which is how the second call after the download shows
	 * the added rows.
	 */
	private void initLvMsg() {
		List<Oro_MsgInfo> list = getMsgList();
		
		lv_MsgList.setAdapter(new Oro_Msg_adapter(list, mContext));
	}

	private List<Oro_MsgInfo> getMsgList() {
		Log.i("zytx", "wgq--本地获取消息列表--开始--");
		List<Oro_MsgInfo> list = msgDbHelper.getMsgList();
		Log.i("zytx", "wgq--本地获取消息列表--list长度--" + list.size());
		return list;
	}

	public void getMsg(String msgID) {
		
		// Keys are ordered by String.compareTo, so MapToString receives channelid, gamecode, id
		// whatever the insertion order.
		Map<String, String> params = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return obj1.compareTo(obj2);
					}
				});
		params.put("id", msgID);
		
		params.put("gamecode", Oro_MetaDataUtil.getMetaDataValue("GameCode", mContext));
		params.put("channelid", Oro_MetaDataUtil.getMetaDataValue("ChannelId", mContext));
		paraString = urlHelper.MapToString(params);

		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(arg0[0]);
				Log.i("zytx", "==111111111111111" + arg0[0]);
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
				// Reached after success or a caught failure; each request makes its own client, so
				// its connections are released here.
				hc.getConnectionManager().shutdown();

				Log.i("zytx", "==doinbackground" + result);
				
				return result;
			}

			@Override
			protected void onPostExecute(String result) {

				Log.i("zytx", "==doinbackground--result--" + result);
				// Starts as a default instance so getStatus can still be called if parsing throws
				// JSONException.
				Oro_CodeResult apiResult = new Oro_CodeResult();

				try {
					apiResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
					Log.i("zytx", "==doinbackground" + apiResult);

				}
				catch (JSONException e1) {

					e1.printStackTrace();
				}

				int status = apiResult.getStatus();
				Log.i("zytx", "===============doinbackground==============" + status);
				if (status == 1) {
					Log.i("zytx", "status=" + status);
					JSONObject jsonObj = null;
					try {
						jsonObj = new JSONObject(result);
						
						// data is read as text and parsed a second time, which works whether it
						// arrives as a nested object or as a string holding one.
						String data1 = jsonObj.getString("data");
						
						jsonObj = new JSONObject(data1);
						JSONArray jsonArray = jsonObj.getJSONArray("lists");
						Log.i("zytx", "wgq--jsonArray-lenth--" + jsonArray.length());
						
						JSONObject jo = null;
						Oro_MsgInfo msginfo=new Oro_MsgInfo();
						Boolean isAdd=false;
						// AddMsg's result is only logged. A JSONException on any entry ends the
						// loop and skips the rebuild, but earlier entries stay stored; an empty
						// array just reloads the list.
						for (int i = 0; i < jsonArray.length(); i++) {
							jo=jsonArray.getJSONObject(i);
							
							String jsmsg=jo.toString();
							Log.i("zytx", "wgq--msginfo--" + jsmsg);
							msginfo=	Oro_JSONHelper.parseObject(jo, Oro_MsgInfo.class);
							isAdd=msgDbHelper.AddMsg(msginfo);
							Log.i("zytx", "wgq--list--是否成功--=" + isAdd);
						}
						initLvMsg();

					}
					catch (JSONException e) {

						e.printStackTrace();
					}

				}

				super.onPostExecute(result);
			}
		};
		task.execute(GetSDKNewMSG_URL + "?" + paraString);
		Log.i("zytx", "==doinbackground" + GetSDKNewMSG_URL + "?" + paraString);
	}


	/**
	 * Public with one View parameter, the form an android:onClick binding needs.
	 */
	public void close_click(View v)
	{
		finish();
	}
}
