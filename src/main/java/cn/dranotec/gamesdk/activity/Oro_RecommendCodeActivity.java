/*
 * Lets the last logged-in user submit a recommendation (spread) code to the server. onCreate
 * builds the screen from resources looked up by name and reads the last stored user from the local
 * database; the submit click checks the input, builds a key-sorted parameter map, turns it into a
 * query string and sends an HTTP GET on an AsyncTask. onPostExecute parses the JSON reply: status
 * 1 shows success and closes the screen, anything else shows the server's data text or a fallback.
 * setZytx_UserInfo must run first, because it fills the static server code, role and user ids that
 * the click reads.
 */
package cn.dranotec.gamesdk.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranotec.gamesdk.result.Oro_statusdateResult;
import cn.dranotec.gamesdk.sdkinterface.Oro_SDKListener;
import cn.dranotec.gamesdk.util.Oro_DBHelper;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_UrlHelper;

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
 * 领取推荐码
 *
 */
public class Oro_RecommendCodeActivity extends Oro_BaseActivity{
	public Oro_DBHelper userdbhelper;
	public static Oro_SDKListener mSDKlistener;
	/**
	 * Defaults to "", so the click is refused when no stored user was found.
	 */
	public String username="";
	EditText etcode;
	TextView tvsubmit;
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();
	private static Oro_LogOutActivity zytxsdk;
	/**
	 * Holds the query string built by the latest click; each click overwrites it.
	 */
	String paraString = "";
	private String[] userinfo;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		userdbhelper = Oro_DBHelper.getInstance(mContext);
		// The layout is found by name at runtime through Oro_MResource, so renaming the resource
		// breaks this lookup.
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout",
				"zytx_recommend_code"));
		setFinishOnTouchOutside(false);
		etcode = (EditText) findViewById(Oro_MResource.getIdByName(
				getApplication(), "id", "zytx_et_recommend_code"));
		tvsubmit = (TextView) findViewById(Oro_MResource.getIdByName(
				getApplication(), "id", "zytx_tv_codesubmit"));
		// Index 0 of the stored user record is the username; when GetLastUser returns null,
		// username stays "".
		userinfo = userdbhelper.GetLastUser();
		if (userinfo != null) {
			username = userinfo[0];
		}
		tvsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("zytx", "zytx_tv_recommend_code_click1");

				// Read again on each click, and the request is only sent when it is non-null; the
				// checks below still test the username captured in onCreate.
				String[] userinfo = userdbhelper.GetLastUser();
				String scode = etcode.getText().toString().trim();

				// Each of the three checks (empty code, no username, no server code) shows the
				// same failure toast and returns before any request.
				if (scode.equals("")) {
					Toast.makeText(getApplication(), "领取失败",
							Toast.LENGTH_SHORT).show();
					Log.v("zytx", "信息不完整");
					return;
				}
				if (username == null || username.equals("")) {
					Toast.makeText(getApplication(), "领取失败",
							Toast.LENGTH_SHORT).show();
					Log.v("zytx", "信息不完整");
					return;
				}
				// mServercode is only set through setZytx_UserInfo; until that is called, every
				// click stops here.
				if (mServercode == null || mServercode.equals("")) {
					Toast.makeText(getApplication(), "领取失败",
							Toast.LENGTH_SHORT).show();
					Log.v("zytx", "信息不完整");
					return;
				}
				if (userinfo != null) {
					// Natural String order with uppercase before lowercase, so the query lists
					// ChannelId, RoleId, ServerCode, SpreadCode, UserId, UserName, then gamecode.
					Map<String, String> map = new TreeMap<String, String>(
							new Comparator<String>() {
								public int compare(String obj1, String obj2) {
									return obj1.compareTo(obj2);
								}
							});
					map.put("SpreadCode", scode);
					map.put("gamecode", mgamecode);
					map.put("ServerCode", mServercode);
					map.put("ChannelId", "18");
					// The UserName parameter carries the role name, not the database username,
					// which only gates the request.
					map.put("UserName", mRoleName);
					map.put("UserId", mUserId);
					map.put("RoleId", mRoleId);
					
					paraString = urlHelper.MapToString(map);

					AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
						@Override
						protected String doInBackground(String... params) {
							// Runs off the UI thread; on a protocol or IO error str stays null and
							// that null is handed to onPostExecute.
							HttpClient hc = new DefaultHttpClient();
							HttpGet hg = new HttpGet(params[0]);
							HttpResponse hr = null;
							String str = null;
							try {
								hr = hc.execute(hg);
								str = EntityUtils.toString(hr.getEntity(),
										"UTF-8");
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							return str;
						}
						
						@Override
						protected void onPostExecute(String result) {
							// The default instance is kept when parsing throws, so getStatus below
							// reads that default.
							Oro_statusdateResult codeResult= new Oro_statusdateResult();
							try {
								codeResult = Oro_JSONHelper.parseObject(result,
										Oro_statusdateResult.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							int status = codeResult.getStatus();
							// Only status 1 counts as success; any other value shows the server's
							// data message, or "领取失败" when it is null.
							if (status==1) {
								Toast.makeText(getApplication(),
										"领取完成",
										Toast.LENGTH_SHORT).show();
									finish();
							} else {
								Toast.makeText(getApplication(),
										codeResult.getData() == null ? "领取失败" : codeResult.getData(),
										Toast.LENGTH_SHORT).show();
							}

							super.onPostExecute(result);
						}
					};
					// Full request URL is SUBMITCODE_URL plus "?" plus the sorted query, and the
					// log line below prints the same string.
					task.execute(SUBMITCODE_URL + "?" + paraString);
					Log.i("zytx", "CODE=" + SUBMITCODE_URL + "?" + paraString);
				}
			}
		});
	}
	// 返回按钮监听事件
		public void zytx_tv_recommend_code_ReturnGame(View v) {
			// Takes a View so it can serve as a click handler; it closes the screen without
			// submitting.
			finish();
		}

	public static void setZytx_UserInfo(String userId, String serverCode,
			String roleName,String roleid) {
		// Static, so the values are shared by every instance and are read when the submit button
		// is clicked.
		mUserId=userId;
		mServercode = serverCode;
		mRoleName = roleName;
		mRoleId=roleid;
	}
}
