/*
 * Lets the signed-in player change the account password. onCreate takes the account from the last
 * user in the inherited user database, binds the inputs and starts a captcha fetch on a worker
 * thread, whose bitmap reaches the ImageView through a handler message. SubmitNewPwd_click checks
 * the inputs locally, builds a key-sorted, signed parameter map with MD5-hashed passwords and
 * sends it as a GET query from an AsyncTask. The reply decides whether to reload the captcha,
 * store the new password locally and close, or only show a toast.
 */
package cn.dranotec.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.util.Oro_DebugDialog;
import cn.dranotec.gamesdk.util.Oro_ExeUri;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_KysdCookies;
import cn.dranotec.gamesdk.util.Oro_MD5Helper;
import cn.dranotec.gamesdk.util.Oro_MResource;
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * 修改密码
 */
@SuppressLint("NewApi")
public class Oro_notifipwd_activity extends Oro_BaseActivity {
	private Context mContext;
	
	private EditText notifi_oldpwd;
	private EditText notifi_newpwd;
	private EditText notifi_renewpwd;
	private EditText notifi_captcha;
	private Bitmap bitmap = null;
	private ImageView captcha_image;
	/**
	 * Stays empty when the user database has no last user, and in that case the request is sent
	 * with an empty account.
	 */
	private String account = "";

	private Oro_KysdCookies cookies = new Oro_KysdCookies();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(Oro_MResource.getIdByName(getApplication(),"layout","zytx_notifipwd"));
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setFinishOnTouchOutside(false);

		String userinfo[] = userdbhelper.GetLastUser();
		if (userinfo != null) {
			account = userinfo[0];
		}

		initview();
		this.loadCaptcha();
	}

	private void initview() {
		notifi_oldpwd = (EditText) this.findViewById(Oro_MResource.getIdByName(getApplication(), "id", "notifiPwd_username_et"));
		notifi_newpwd = (EditText) this.findViewById(Oro_MResource.getIdByName(getApplication(), "id", "OldPwd_et"));
		notifi_renewpwd = (EditText) this.findViewById(Oro_MResource.getIdByName(getApplication(), "id", "newPwd_et"));
		notifi_captcha = (EditText) this.findViewById(Oro_MResource.getIdByName(getApplication(), "id", "yanzhegnma_et"));
		captcha_image = (ImageView) this.findViewById(Oro_MResource.getIdByName(getApplication(), "id", "CAPTCHA_Imagview"));
	}

	/**
	 * 加载验证码
	 */
	private void loadCaptcha() {
		Log.i("zytx", "加载，获取验证码");
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Looper.prepare() gives the worker thread a looper. The catch is silent, so
					// on any exception no message is sent and the previous captcha image stays.
					Looper.prepare();
					Oro_ExeUri exeUri = new Oro_ExeUri();
					// bitmap is shared with the handler; it is written before the message is sent,
					// so the handler reads the new image.
					bitmap = exeUri.getCaptcha();
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}
			}
		});
		t.start();
	}

	public void sengrequest_click(View view) {
		loadCaptcha();
	}

	/**
	 * Built when the activity is created, so it is tied to the main thread's looper and can touch
	 * captcha_image; message 1 is the only code it acts on.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                captcha_image.setImageBitmap(bitmap);
            }
            return false;
        }
    });

	Runnable showCapthaRunnable = new Runnable() {
		@Override
		public void run() {
			captcha_image.setImageBitmap(bitmap);
		}
	};

	/**
	 * 返回游戏
	 */
	public void ReturnGame(View view) {
		this.finish();
	}

	public void close_click(View view) {
		this.finish();
	}

	/**
	 * 提交新密码(修改密码-SDK)
	 * 
	 * @param view
	 */
	public void SubmitNewPwd_click(View view) {
		String notifi_oldpwd_content = notifi_oldpwd.getText().toString().trim();
		String notifi_newpwd_content = notifi_newpwd.getText().toString().trim();
		String notifi_renewpwd_content = notifi_renewpwd.getText().toString().trim();
		String notifi_yzm_content = notifi_captcha.getText().toString().trim();

		// Checks run in this order and each failure stops with a toast: any empty field, any
		// password failing Oro_Verify.CheckPassword, new and repeated password differing, then
		// captcha format.
		if (Oro_StringTools.StringisNull(notifi_oldpwd_content)
				|| Oro_StringTools.StringisNull(notifi_newpwd_content)
				|| Oro_StringTools.StringisNull(notifi_renewpwd_content)
				|| Oro_StringTools.StringisNull(notifi_yzm_content)) {
			Toast.makeText(getApplication(), "输入信息不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (Oro_Verify.CheckPassword(notifi_oldpwd_content)
					&& Oro_Verify.CheckPassword(notifi_newpwd_content)
					&& Oro_Verify.CheckPassword(notifi_renewpwd_content)) {
				if (!notifi_newpwd_content.equals(notifi_renewpwd_content)) {
					Toast.makeText(getApplication(), "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
				} else if (!Oro_Verify.CheckCaptcha(notifi_yzm_content)) {
					Toast.makeText(getApplication(), "验证码格式错误", Toast.LENGTH_SHORT).show();
				} else {
					// The TreeMap keeps keys in ascending order, so the signature and the query
					// always see account, gamecode, imei, newpassword, oldpassword, opsource,
					// state, validatecode in that same order.
					Map<String, String> data = new TreeMap<String, String>(
							new Comparator<String>() {
								public int compare(String obj1, String obj2) {
									// 升序排序
									return obj1.compareTo(obj2);
								}
							});
					data.put("account", account);
					data.put("gamecode", mgamecode);
					// Only the MD5 hashes of the old and new passwords go into the map; the
					// plain-text passwords are never put in the query.
					data.put("oldpassword", Oro_MD5Helper.getMD5(notifi_oldpwd_content));
					data.put("newpassword", Oro_MD5Helper.getMD5(notifi_newpwd_content));
					data.put("validatecode", notifi_yzm_content);
					data.put("opsource", opsource);
					data.put("imei", Oro_android_Util.getIMEI(getApplication()));
					data.put("state", Oro_android_Util.getUUID());
					// The signature is computed from the eight entries present at this point with
					// the inherited mappkey, then added under sign, so it does not cover itself.
					data.put("sign", Oro_Util_MD5.getMD5SignData(data, mappkey));

					// Kept in a field so onPostExecute can show the full URL in the debug dialog;
					// a second submit overwrites it.
					paraString = urlHelper.MapToString(data);

					AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

						@Override
						protected String doInBackground(String... params) {
							DefaultHttpClient hc = new DefaultHttpClient();
							HttpGet hg = new HttpGet(params[0]);
							hc.setCookieStore(cookies.getCookie());
							String content = null;
							try {
								// On a protocol or I/O error content stays null; the connection
								// manager is shut down on both paths.
								HttpResponse hr = hc.execute(hg);
								content = EntityUtils.toString(hr.getEntity(),"UTF-8");
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							hc.getConnectionManager().shutdown();
							return content;
						}

						@Override
						protected void onPostExecute(String result) {
							Oro_DebugDialog debugDialog = new Oro_DebugDialog();
							debugDialog.ShowDebugDialog("sdk修改密码", mContext,SUBMITNEWPWDURL+"?"+paraString, result);
							Log.i("zytx", "result----" + result);
							Oro_CodeResult codeResult = new Oro_CodeResult();
							try {
								// If parsing throws, codeResult keeps the freshly constructed
								// default object.
								codeResult = Oro_JSONHelper.parseObject(result,Oro_CodeResult.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (codeResult.getData().getMsgCode().equals("Account_Not_Exist")) {
								Toast.makeText(getApplication(), "修改失败，当前不存在账号",Toast.LENGTH_SHORT).show();
								return;
							}
							// A wrong captcha clears the input and starts a new captcha fetch
							// before returning.
							if (codeResult.getData().getMsgCode().equals("ValidateCode_Error")) {
								Toast.makeText(getApplication(), "修改失败，验证码错误，请重新输入",Toast.LENGTH_SHORT).show();
								notifi_captcha.setText("");
								loadCaptcha();
								return;
							}

							// Status 1 stores the new plain-text password for the account in the
							// local user database and closes the screen; a status other than 0 or
							// 1 ends with no message.
							if (codeResult.getStatus() == 1) {
								userdbhelper.UpdateUser(account,notifi_newpwd_content);
								Toast.makeText(getApplication(), "修改成功",Toast.LENGTH_SHORT).show();
								finish();
							}
							if (codeResult.getStatus() == 0) {
								Toast.makeText(getApplication(), "修改失败",Toast.LENGTH_SHORT).show();
								return;
							}
							super.onPostExecute(result);
						}
					};
					task.execute(SUBMITNEWPWDURL + "?" + paraString);
					Log.v("sdk","NewPwd,url=" + SUBMITNEWPWDURL);
				}
			} else {
				Toast.makeText(getApplication(), "密码格式错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	String paraString = "";
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();

	public void qx_click(View view) {
		this.finish();
	}
}
