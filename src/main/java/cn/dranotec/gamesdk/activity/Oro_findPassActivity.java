/*
 * Recovers a password in two steps. onClick checks network and input, hides the send button,
 * starts a 60-second countdown thread that reports to the UI Handler, and requests a verification
 * code, saving the response's Set-Cookie header. findbutton then sends account, mobile and code
 * with that cookie, and on "Success" opens Oro_NewPasswordActivity with the account name. Both
 * requests sign a key-sorted parameter map with MD5 and mappkey before turning it into a query
 * string, so the code request should complete before findbutton for the cookie to be sent.
 */
package cn.dranotec.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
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

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * 找回密码
 *
 */
@SuppressLint("NewApi")
public class Oro_findPassActivity extends Oro_BaseActivity implements
		View.OnClickListener {
	/**
	 * Refreshed on every button press rather than tracked continuously.
	 */
	private Boolean isNetworkAvailable = false;// 网络开关默认是关
	private TextView time;
	private Button send;
	private Oro_android_Util android_util = new Oro_android_Util();
	/**
	 * Written on the background thread of the code request and read by the verification request;
	 * it stays null until a code request gets a response.
	 */
	private Header header;// 请求后的返回存下此时Cookie一会配合登陆用
	
	private EditText username;// 用户名
	private EditText usermobil;// 手机号
	private EditText Verification_code;// 验证码
	
	/**
	 * Static, so it is shared by all instances and overwritten by each request.
	 */
	private static String paraString = "";
	Oro_UrlHelper UrlHelper =new Oro_UrlHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout",
				"zytx_findpass"));
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);//設置dialog窗口外部不能點觸摸

		// 初始化控件
		time = (TextView) findViewById(Oro_MResource.getIdByName(
				getApplication(), "id", "timethread"));
		send = (Button) findViewById(Oro_MResource.getIdByName(getApplication(),
				"id", "sendBut"));
		username = (EditText) findViewById(Oro_MResource.getIdByName(
				getApplication(), "id", "findpwdusername"));// 用户名
		usermobil = (EditText) findViewById(Oro_MResource.getIdByName(
				getApplication(), "id", "findpwduseremail"));// 手机号
		Verification_code = (EditText) findViewById(Oro_MResource
				.getIdByName(getApplication(), "id", "Verification_code"));// 验证码
		initoper();
	}

	/**
	 * 初始化监听事件
	 */
	private void initoper() {
		send.setOnClickListener(this);
	}

	/**
	 * 发送验证码按钮监听事件
	 */
	@Override
	public void onClick(View v) {
		// 点击之后查看是否有网络
		isNetworkAvailable = Oro_PermissionHelper
				.isNetworkAvailable(getApplication());

		// Without a network only a toast is shown; no countdown or request starts.
		if (isNetworkAvailable == false)// 没有网络
		{
			Toast.makeText(getApplication(), "请检查网络设置", Toast.LENGTH_SHORT)
					.show();
		} else {

			final String username_content = username.getText().toString()
					.trim();// 绑定的用户名
			final String usermobil_content = usermobil.getText().toString()
					.trim();
			if (Oro_StringTools.StringisNull(username_content)||Oro_StringTools.StringisNull(usermobil_content)) {
				Toast.makeText(getApplication(), "账号或手机不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				// GetAccountType returns -1 for an unrecognised format; the account and mobile are
				// both checked with it.
				if (Oro_Verify.GetAccountType(username_content) == -1
						|| Oro_Verify.GetAccountType(usermobil_content) == -1) {
					Toast.makeText(this, "账号或手机格式错误", Toast.LENGTH_SHORT).show();
				} else {
					// 验证码发送后执行此方法
					// 短信显示
					send.setVisibility(Button.INVISIBLE);

					// Starts before the request, whatever its result: i begins at 60, and each
					// loop sleeps 1 s, decrements and posts, so the Handler receives 59 down to 0,
					// the last one after about 60 s.
					new Thread() {
						private int i = 60;

						@Override
						public void run() {
							// 循环减一
							while (i > 0) {

								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								i--;
								Message mes = new Message();
								mes.arg1 = i;
								mes.what = 1;
								handler.sendMessage(mes);// 发送消息让handler来处理该消息
								
							}
							

						}
					}.start();
					// Natural key order gives a fixed parameter order for both the signature and
					// the query string.
					Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

						@Override
						public int compare(String object1, String object2) {
							
							return object1.compareTo(object2);
						}
					});
					map.put("account", username_content);
					map.put("gamecode", mgamecode);
					map.put("mobile", usermobil_content);//手机号码
					map.put("codemode", "2");
					map.put("opsource", opsource);
					map.put("imei",Oro_android_Util.getIMEI(this));
					// A fresh UUID is sent as state on every request.
					map.put("state", Oro_android_Util.getUUID());
					// The signature is computed before "sign" is put in the map, so it covers
					// every other parameter but not itself.
					String  sign=Oro_Util_MD5.getMD5SignData(map, mappkey);
					map.put("sign", sign);
					paraString =UrlHelper.MapToString(map);
					
					AsyncTask<String , Void, String> task=new AsyncTask<String, Void, String>() {
						@Override
						protected String doInBackground(String... params) {
							HttpClient hc = new DefaultHttpClient();
							HttpGet hg = new HttpGet(params[0]);
							HttpResponse hr = null;
							// Starts as "", so on a network error an empty string is logged and
							// returned.
							String str = "";
							try {
								hr = hc.execute(hg);
								// Only the first Set-Cookie header is kept, for findbutton to send
								// back.
								header = hr.getFirstHeader("Set-Cookie");
								str = EntityUtils.toString(hr.getEntity(),
										"UTF-8");
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							Log.i("zytx", "fasongmobil" + str);
							return str;
						}
						
						protected void onPostExecute(String result) {
							// The default instance is kept when parsing throws.
							Oro_CodeResult codeResult = new Oro_CodeResult();
							try {
								codeResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String msgCode = codeResult.getData().getMsgCode();
							// Only these two message codes produce a toast; any other reply,
							// success included, shows nothing and the countdown keeps running.
							if (msgCode.equals("Email_Not_Exist")) {
								Toast.makeText(getApplication(), "未绑定手机号", Toast.LENGTH_SHORT).show();
								return;
							}
							if (msgCode.equals("Account_Not_Exist")) {
								Toast.makeText(getApplication(), "您要找回的账号不存在", Toast.LENGTH_SHORT).show();
								return;
							}

							super.onPostExecute(result);
						}
					
					};
					task.execute(FINDPWDCODEURL+"?"+paraString);
				}
			}

		}

	}

	/**
	 * Created on the UI thread when the activity is built, so handleMessage runs there and may
	 * change views; arg1 59 shows "59s", and 0 clears the text and shows the send button again.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			time.setText(msg.arg1 + "s");
			if (msg.arg1 == 0) {
				time.setText("");
				send.setVisibility(Button.VISIBLE);
			}
		};

	};

	/**
	 * 查找按钮的监听
	 */
	public void findbutton(View view) {
		isNetworkAvailable = Oro_PermissionHelper
				.isNetworkAvailable(getApplication());
		if (isNetworkAvailable == false) {
			Toast.makeText(getApplication(), "请检查网络设置！！", Toast.LENGTH_SHORT)
					.show();
		} else {
			final String username_content = username.getText().toString()
					.trim();// 绑定的用户名
			final String usermobil_content = usermobil.getText().toString()
					.trim();// 手机号
			// Account and mobile are checked first, then the code; each failure returns before any
			// request is built.
			if (Oro_StringTools.StringisNull(username_content) || Oro_StringTools.StringisNull(usermobil_content)) {
				Toast.makeText(getApplication(), "账号或邮箱不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			final String Verification_code_content = Verification_code
					.getText().toString().trim();// 验证码
			if (Oro_StringTools.StringisNull(Verification_code_content)) {
				Toast.makeText(getApplication(), "验证码不能够为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {

				@Override
				public int compare(String object1, String object2) {
					
					return object1.compareTo(object2);
				}
			});
			map.put("account", username_content);
			map.put("gamecode", mgamecode);
			map.put("opsource", opsource);
			// The mobile number goes under "retrievetype" here, while the code request sends it as
			// "mobile".
			map.put("retrievetype", usermobil_content);
			map.put("verifycode", Verification_code_content);
			map.put("imei", Oro_android_Util.getIMEI(this));
			map.put("state", Oro_android_Util.getUUID());
			// Signed the same way as the code request: the signature covers the sorted map without
			// "sign".
			String  sign=Oro_Util_MD5.getMD5SignData(map, mappkey);
			map.put("sign", sign);
			paraString=UrlHelper.MapToString(map);

			AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(
						String... params) {
					// 步骤1：创建一个默认的HttpClient 对象
					HttpClient hc = new DefaultHttpClient();
					// 步骤2：创建一个httpget 对象
					HttpGet hg = new HttpGet(params[0]);
					// 步骤3：执行请求；获取服务器响应的内容
					HttpResponse hr = null;
					String str = null;
					// Sends back the cookie saved from the code request; if no code was requested
					// in this activity, the request goes out without one.
					if(header!=null){
						hg.setHeader("Cookie",header.getValue());
					}
					try {
						hr = hc.execute(hg);
						str = EntityUtils.toString(
								hr.getEntity(), "UTF-8");

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Log.i("zytx","tiaozhuan"+str);
					return str;
				}
				@Override
				protected void onPostExecute(String result) {
					Log.i("zytx","result"+result);
					Oro_CodeResult codeResult = new Oro_CodeResult();
					try {
						codeResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String msgCode = codeResult.getData().getMsgCode();
					// On "Success" the account name is passed under "name" to the new-password
					// screen and this one closes; ValidateCode_Error and Network_Error show a
					// toast, and other codes show nothing.
					if (msgCode.equals("Success")) {
						String username=username_content;
						Bundle bundle = new Bundle();
						bundle.putString("name",username);
						Intent intent2 = new Intent(getApplication(), Oro_NewPasswordActivity.class);
						intent2.putExtras(bundle);
						startActivity(intent2);
						finish();
					}
					if (msgCode.equals("ValidateCode_Error")) {
						Toast.makeText(getApplication(), "验证码错误",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (msgCode.equals("Network_Error")) {
						Toast.makeText(
								getApplication(), "网络错误，请检查您的网络设置",
								Toast.LENGTH_SHORT).show();
						return;
					}
					super.onPostExecute(result);
				}
			};
			// The request URL is YANZHENGMACODEURL plus "?" plus the signed query.
			task.execute(YANZHENGMACODEURL+"?"+paraString);

		}

	}
	// 找回取消按钮
	public void findqxbutton(View view) {
		// Cancel closes the screen without contacting the server.
		finish();
	}

	/**
	 * 窗口的返回按钮
	 */
	public void leftButton(View v) {
		finish();
	}

}
