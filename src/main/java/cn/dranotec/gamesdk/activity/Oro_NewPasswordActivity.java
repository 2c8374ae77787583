/*
 * Screen for choosing a new password after the account has been verified. It takes the account
 * name from the "name" intent extra and shows it. On submit it checks the network and that the
 * password is not empty. It then sends the account, the MD5 of the password and device values,
 * signed with the app key, to the save-password endpoint in the background. Only a reply whose
 * message code is "Success" stores the account in the user database and closes the screen; any
 * other reply leaves it open for another try.
 */
package cn.dranotec.gamesdk.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_MD5Helper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_PermissionHelper;
import cn.dranotec.gamesdk.util.Oro_StringTools;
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
 * 这里是设置新密码的页面
 * 
 * 
 */
@SuppressLint("NewApi")
public class Oro_NewPasswordActivity extends Oro_BaseActivity {

	private TextView findpwd_username;
	private EditText newpassword;
	
	private Oro_android_Util android_util = new Oro_android_Util();
    private Boolean isNetworkAvailable = false;
	
	
	private static String paraString = "";
	String username;
	String zytx_newpwd_content;
	Oro_UrlHelper UrlHelper = new Oro_UrlHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is set before super.onCreate, so the base class requests the orientation
		// after the content view is in place.
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout",
				"zytx_newpwd"));
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		initview();

	}

	/**
	 * 初始化方法，获取控件和界面值
	 */
	private void initview() {
		Bundle info = getIntent().getExtras();
        // The starting intent must carry extras with a "name" entry, because getExtras is used
        // without a null check.
        username=info.getString("name");
		findpwd_username = (TextView) findViewById(Oro_MResource.getIdByName(
				getApplication(), "id", "findPwd_username"));
		newpassword = (EditText) findViewById(Oro_MResource.getIdByName(
				getApplication(), "id", "newPwd_et"));
		findpwd_username.setText(username);
		
	}
	
	 /////////////////修改密码提交////////////////////////////////////
    public  void zytx_createpwd_click(View view){

		// 联网成功后isNetworkAvailable为true
				isNetworkAvailable = Oro_PermissionHelper.isNetworkAvailable(getApplication());
		// Stops before any request when there is no network; the password field is not read.
		if (!isNetworkAvailable) {
			Toast.makeText(getApplication(), "请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}


		zytx_newpwd_content = newpassword.getText().toString().trim();

		// A password that is empty after trimming is rejected with a toast and no request is made.
		if (Oro_StringTools.StringisNull(zytx_newpwd_content)) {
			Toast.makeText(getApplication(), "新密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> map = new TreeMap<String, String>(
					new Comparator<String>() {
						public int compare(String obj1, String obj2) {
							// 升序排序
							return obj1.compareTo(obj2);
						}
					});
			// Keys are kept in ascending order for the sign, and the password travels only as its
			// MD5 digest.
			map.put("account", username);
			map.put("gamecode", mgamecode);
			map.put("opsource", opsource);
			map.put("newpassword", Oro_MD5Helper.getMD5(zytx_newpwd_content));
			map.put("imei", android_util.getIMEI(getApplication()));
			map.put("state", android_util.getUUID());
			map.put("sign", Oro_Util_MD5.getMD5SignData(map, mappkey));
			paraString = UrlHelper.MapToString(map);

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
					// Runs on success and on failure; after a failed request content is null.
					hc.getConnectionManager().shutdown();
					Log.i("zytx", "content"+content);
					return content;

				}

				protected void onPostExecute(String result) {
					Log.i("zytx", "result"+result);
					Oro_CodeResult or = new Oro_CodeResult();
					String msgcode;
					try {
						or = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					msgcode =  or.getData().getMsgCode();
					
					// Only the exact code "Success" counts; any other code shows nothing and keeps
					// the screen open.
					if(msgcode.equals("Success")){
						Toast.makeText(getApplication(), "修改成功！！",Toast.LENGTH_SHORT).show();
						  // Stores the plain new password typed by the user, not the digest that
						  // was sent, with both numeric arguments 0.
						  userdbhelper.AddUser(username, zytx_newpwd_content, 0, 0);
						Oro_NewPasswordActivity.this.finish();
					}
					super.onPostExecute(result);

				}
			};
			// 保存新密码接口
			task.execute(RETRIEVEPWD_URL+"?"+paraString);
			Log.i("zytx", "保存新密码接口"+RETRIEVEPWD_URL);
		}

	
}
    /**
     * Closes without sending anything.
     */
    public  void zytx_qxcreatepwd_click(View view){
       finish();
    	
    }
    
	
	
}
