/*
 * Collects a real name and ID card number and sends them, with the account from the intent and the
 * game code, as a signed GET request to AddIDCardURL. bindidcard_click puts the parameters in a
 * key-sorted TreeMap, signs them with mappkey through Oro_Util_MD5 and runs the request on an
 * AsyncTask. That task's onPostExecute runs on the main thread, shows the outcome and, on status
 * 1, closes through close_click. The inherited flag bindidcardactivityisshow is true from onCreate
 * until onDestroy.
 */
package cn.dranotec.gamesdk.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_StringTools;
import cn.dranotec.gamesdk.util.Oro_UrlHelper;
import cn.dranotec.gamesdk.util.Oro_Util_MD5;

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
 * 实名认证（绑定身份证）
 */
public class Oro_BindIDCardActivity extends Oro_BaseActivity {
	private EditText et_name, et_idcard;
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();
	String paraString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout", "oro_bindidcard"));
		// Taps outside the dialog window do not close it, so it closes only through close_click or
		// the system's own controls.
		setFinishOnTouchOutside(false);
		bindidcardactivityisshow = true;
		et_name = (EditText) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "et_name"));
		et_idcard = (EditText) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "et_idcard"));
	}

	/** 按钮-提交实名信息 */
	public void bindidcard_click(View view) {
		String name = et_name.getText().toString().trim();
		String idcard = et_idcard.getText().toString().trim();
		if (Oro_StringTools.StringisNull(name) || Oro_StringTools.StringisNull(idcard)) {
			Toast.makeText(getApplication(), "姓名或身份证号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Keys stay in natural String order, so the query lists account, gamecode, idcard, name,
		// sign in that order.
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return obj1.compareTo(obj2);
			}
		});
		map.put("account", getIntent().getStringExtra("username"));
		map.put("name", name);
		map.put("idcard", idcard);
		map.put("gamecode", mgamecode);
		// The sign is computed over the four fields before it is put in the map, so the signed
		// text never includes sign itself.
		map.put("sign", Oro_Util_MD5.getMD5SignData(map, mappkey));
		paraString = urlHelper.MapToString(map);
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(arg0[0]);
				String content = null;
				try {
					HttpResponse hr = hc.execute(hg);
					// If the request throws, content stays null, and that null is passed on to
					// onPostExecute.
					content = EntityUtils.toString(hr.getEntity(), "UTF-8");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("sdk", "实名认证" + content);
				return content;
			}

			@Override
			protected void onPostExecute(String result) {
				Oro_CodeResult codeResult = new Oro_CodeResult();
				try {
					// A null or non-JSON result throws JSONException here and leaves the default
					// object, whose status is 0, so it falls to the failure toast.
					codeResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (codeResult.getStatus() == 1) {
					Toast.makeText(getApplication(), "实名认证成功", Toast.LENGTH_SHORT).show();
					// Success closes through close_click, so a screen opened from registration
					// goes on to the login screen.
					close_click(null);
				} else {
					Toast.makeText(getApplication(), "实名认证失败，请检查姓名和身份证号", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		};
		task.execute(AddIDCardURL + "?" + paraString);
	}

	/** 关闭：来自注册时回到登录页面 */
	public void close_click(View view) {
		String source = getIntent().getStringExtra("source");
		// The literals come first, so a missing source extra (null) skips straight to finish.
		if ("Reg".equals(source) || "gxReg".equals(source)) {
			Intent intent = new Intent(getApplication(), Oro_LoginActivity.class);
			intent.putExtra("username", getIntent().getStringExtra("username"));
			intent.putExtra("userpwd", getIntent().getStringExtra("userpwd"));
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		bindidcardactivityisshow = false;
		super.onDestroy();
	}
}
