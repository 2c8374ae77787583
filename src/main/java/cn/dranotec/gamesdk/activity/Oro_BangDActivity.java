/*
 * Lets the holder of a quick account bind it to a named account with a password. onCreate reads
 * the last stored user: when local users exist but none is a quick user it closes, and when a
 * quick user exists its id becomes accountid. Tapping submit checks the network and the input,
 * builds a sorted, signed parameter map and sends it as a GET query to Bind_URL on a background
 * task. On status 1 the local quick user is replaced by the bound account and the screen closes.
 * userdbhelper, mgamecode, opsource, mphonestate, mappkey and Bind_URL are not declared here and
 * come from Oro_BaseActivity.
 */
package cn.dranotec.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_MD5Helper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_PermissionHelper;
import cn.dranotec.gamesdk.util.Oro_StringTools;
import cn.dranotec.gamesdk.util.Oro_UrlHelper;
import cn.dranotec.gamesdk.util.Oro_Util_MD5;
import cn.dranotec.gamesdk.util.Oro_Verify;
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

@SuppressLint("NewApi")
public class Oro_BangDActivity extends Oro_BaseActivity implements View.OnClickListener {

	private EditText BangUserName;
	private EditText BangPassWord;
	private EditText reBangPassWord;
	private ImageView zytx_submit;
	private Oro_android_Util android_util = new Oro_android_Util();
	private Boolean isNetworkAvailable = false;
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();
	String paraString = "";
	public Context mcontext;
	/**
	 * Stays empty unless onCreate finds a quick user; it is then sent as "accountid" and used to
	 * delete that user after a successful bind.
	 */
	String accountid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(Oro_MResource.getIdByName(getApplication(), "layout",
				"zytx_bangd"));
		// Keeps the window open when the user touches outside it, so typed input is not lost.
		setFinishOnTouchOutside(false);
		super.onCreate(savedInstanceState);
		String[] userinfo = userdbhelper.GetLastUser();
		if (userinfo != null) {

				if (userdbhelper.HasUsers() & !userdbhelper.HasQuickUser()) {

					Toast.makeText(getApplication(), "您已绑定账号，无需绑定", Toast.LENGTH_SHORT)
							.show();
					// finish() only schedules the close; onCreate still goes on to initview and
					// initoper below.
					finish();

				}
				if (userdbhelper.HasQuickUser()) {

					// The first entry of the last user's record is taken as the account id.
					accountid = userinfo[0];

				}
		}
		initview();
		initoper();
	}

	private void initoper() {
		zytx_submit.setOnClickListener(this);

	}

	private void initview() {

		BangUserName = (EditText) findViewById(Oro_MResource.getIdByName(
				getApplication(), "id", "zytx_BangUserName_et"));
		BangPassWord = (EditText) findViewById(Oro_MResource.getIdByName(
				getApplication(), "id", "zytx_BangPassWord_et"));
		zytx_submit = (ImageView) findViewById(Oro_MResource.getIdByName(
				getApplication(), "id", "submit_but"));

	}

	@Override
	public void onClick(View v) {
		// Network state is checked again on every tap, before any input validation.
		isNetworkAvailable = Oro_PermissionHelper
				.isNetworkAvailable(getApplication());
		if (!isNetworkAvailable) {
			Toast.makeText(this, "请检查网络是否可用！", Toast.LENGTH_SHORT).show();

		} else {
				final String BangUserName_content = BangUserName.getText().toString()
				.trim();
		final String BangPassWord_content = BangPassWord.getText().toString()
				.trim();
		// Checks run in order (empty fields, account format, password format), and only the first
		// failure is shown.
		if (Oro_StringTools.StringisNull(BangUserName_content)
				|| Oro_StringTools.StringisNull(BangPassWord_content)) {
			Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();

		} else if (!Oro_Verify.CheckTell(BangUserName_content)) {
			Toast.makeText(this, "账号格式错误", Toast.LENGTH_SHORT).show();
		} else if (!Oro_Verify.CheckPassword(BangPassWord_content)) {
			Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
		} else {

			// Keys stay in ascending String order when the map reaches getMD5SignData and
			// MapToString; for example "account" comes before "accountid", which comes before
			// "accounttype", because a prefix compares smaller.
			Map<String, String> map = new TreeMap<String, String>(
					new Comparator<String>() {
						public int compare(String obj1, String obj2) {
							// 升序排序
							return obj1.compareTo(obj2);
						}
					});
			// accountid
			map.put("accountid", accountid);
			// 账号
			map.put("account", BangUserName_content);
			// MD5加密
			map.put("md5password",
					Oro_MD5Helper
							.getMD5(BangPassWord_content));
			// 游戏ID
			map.put("gamecode", mgamecode);
			// code
			map.put("responsetype", "code");
			// 唯一标识码
			map.put("state", android_util.getUUID());
			// 账号类型
			map.put("accounttype", "2");
			// 传输渠道编号
			map.put("opsource", opsource);
			map.put("redirecturl", "oob");
			// basic 账号信息
			map.put("scope", "basic");
			map.put("phonestate", mphonestate);
			// IMEI号
			map.put("imei", android_util.getIMEI(this));

			// The sign is computed over every entry added so far and put in last, so it is not
			// part of its own input; a parameter added after this line would not be covered.
			map.put("sign", Oro_Util_MD5.getMD5SignData(map, mappkey));
			paraString = urlHelper.MapToString(map);
			// doInBackground runs off the main thread, and onPostExecute runs back on the main
			// thread, where the Toasts and database writes below happen.
			AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... params) {

					// httpclient实例化
					HttpClient hc = new DefaultHttpClient();
					HttpGet hg = new HttpGet(params[0]);
					HttpResponse hr = null;
					String content = null;
					try {
						// If either exception is thrown, content stays null and null is passed on
						// to onPostExecute.
						hr = hc.execute(hg);
						content = EntityUtils.toString(hr.getEntity(), "UTF-8");

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Each request builds its own client, so its connection manager is shut down
					// here whether or not the request succeeded.
					hc.getConnectionManager().shutdown();
					Log.i("zytx", "绑定信息" + content);
					return content;

				}

				@Override
				protected void onPostExecute(String result) {

					Oro_CodeResult codeResult = new Oro_CodeResult();
					try {
						codeResult = Oro_JSONHelper.parseObject(result,
								Oro_CodeResult.class);
					} catch (JSONException e) {

						e.printStackTrace();
					}
					// 请求失败或返回内容无法解析时不做处理
					if (codeResult == null || codeResult.getData() == null) {
						super.onPostExecute(result);
						return;
					}
					// 获取返回的message
					String msgCode = codeResult.getData().getMsgCode();
					// 获取绑定状态，并进行对应的反应
					int status = codeResult.getStatus();
					// The status check and the Account_Existed check below are evaluated
					// separately, not as alternatives.
					if (status == 1) {
						// 绑定成功
						Toast.makeText(getApplication(), "绑定成功！",
								Toast.LENGTH_SHORT).show();
						// 先删除
						userdbhelper.DeleteUser(accountid);
						// 再添加绑定后的账号
						userdbhelper.AddUser(BangUserName_content,BangPassWord_content,0,0);

						Oro_BangDActivity.this.finish();
					}
					// 响应界面
					if ("Account_Existed".equals(msgCode)) {
						Toast.makeText(getApplication(), "此账号已被绑定信息，不能够再次绑定",
								Toast.LENGTH_SHORT).show();

					}
					super.onPostExecute(result);
				}

			};
			// Every parameter, including md5password and sign, travels in the query string of the
			// GET request.
			task.execute(Bind_URL+ "?" + paraString);
			Log.i("zytx", "绑定信息"+Bind_URL);
		}
	}
	}

	/**
	 * A public method that takes a View can be wired to a button through android:onClick in the
	 * layout; this one and bangleftButOnclick only close the screen.
	 */
	public void zytx_chongzhi(View v) {

		this.finish();
	}

    public void bangleftButOnclick(View view){
        this.finish();
    }
}
