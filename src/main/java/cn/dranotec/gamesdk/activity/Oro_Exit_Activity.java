/*
 * Logout confirmation dialog. Confirming signs device, game, user and server values with the app
 * key and sends them to the logout endpoint on a background task. On status 1 it cleans up the
 * stored account, hides the floating view, passes the returned code to the exit listener and
 * closes. Any other status shows a failure toast and leaves the dialog open, and cancelling simply
 * closes it.
 */
package cn.dranotec.gamesdk.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_UrlHelper;
import cn.dranotec.gamesdk.util.Oro_Util_MD5;
import cn.dranotec.gamesdk.util.Oro_android_Util;

import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * 这里是用户登出页面
 * 
 * 
 */
@SuppressLint("NewApi")
public class Oro_Exit_Activity extends Oro_BaseActivity {
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();

	String paraString = "";

	private String[] userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout",
				"zytx_dialog_exit"));
		setFinishOnTouchOutside(false);

		// Read once when the dialog opens and reused after the server replies.
		userinfo = userdbhelper.GetLastUser();
	}

	/**
	 * 确定的方法
	 * 
	 * @param view
	 */
	public void quite_yes_click(View view) {
		// Keys stay in ascending order so the MD5 sign covers the parameters in a fixed order;
		// sign is computed from the map before it is added, then goes into the query string with
		// the rest.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return obj1.compareTo(obj2);
					}
				});

		map.put("imei", Oro_android_Util.getIMEI(this));
		map.put("gamecode", mgamecode);
		map.put("userid", mUserId);
		map.put("opsource", opsource);
		map.put("servercode", mServercode);
		map.put("state", Oro_android_Util.getUUID());
		map.put("phonestate", mphonestate);
		map.put("sign", Oro_Util_MD5.getMD5SignData(map, mappkey));

		paraString = urlHelper.MapToString(map);
		
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

			protected String doInBackground(String... urls) {

				String content = null;
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(urls[0]);
				HttpResponse hr;
				try {
					hr = hc.execute(hg);
					content = EntityUtils.toString(hr.getEntity(), "UTF-8");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs whether the request succeeded or not; on a protocol or I/O failure content
				// stays null.
				hc.getConnectionManager().shutdown();
				
				Log.i("zytx", "调用登出" + content);
				return content;

			}

			protected void onPostExecute(String result) {
				
				Oro_CodeResult or = new Oro_CodeResult();

				try {
					or = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("sjj", "退出账户--result--"+result);

				int status =  or.getStatus();
				 
				if(status==1){
					
					if (userinfo != null) {
						// A stored quick user is deleted outright. Otherwise, if users exist, the
						// last user is written again with its first two fields and both numeric
						// arguments set to 0.
						if (userdbhelper.HasQuickUser()) {
							userdbhelper.DeleteQuickUser();
						} else {
							if (userdbhelper.HasUsers()) {
								Log.i("sjj", "当前推出账户的信息"+userinfo[0]);
								Log.i("sjj", "当前推出账户的信息"+
										userinfo[0] +
										userinfo[2] +
										userinfo[3] );
								userdbhelper.AddUser(userinfo[0],
										userinfo[1], 0, 0);
							}
						}
						floatview.removeKysdFloatingView();
					}
					
					String code = or.getData().getCode();
					Log.v("sjj", "退出--code--"+code);
					// mResponseDataToExit must have been set through setResponseDataToExit before
					// this dialog is confirmed.
					mResponseDataToExit.setResponseDataToExit(code);
			        Oro_Exit_Activity.this.finish();
			        
				} else {
					Toast.makeText(getApplication(), "退出失败", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);

			}
		};
		task.execute(FINISH_URL + "?" + paraString);
		
		
	}

	/**
	 * 取消的方法
	 * 
	 * @param view
	 */
	public void quite_qx_click(View view) {
		finish();
	}

}
