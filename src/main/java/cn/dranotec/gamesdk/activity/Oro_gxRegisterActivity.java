/*
 * Registers a custom account: it checks the typed account and password, builds a key-sorted,
 * signed parameter map, and sends it as a GET query from a background task. The response's message
 * code picks a toast or, on success, a move to ID-card binding or login, carrying the credentials.
 * paraString is written when a request is built and read again in onPostExecute for the debug
 * dialog. The back key is swallowed, so the user leaves only through the close or
 * phone-registration buttons.
 */
package cn.dranotec.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.util.Oro_DebugDialog;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_MD5Helper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_StringTools;
import cn.dranotec.gamesdk.util.Oro_UrlHelper;
import cn.dranotec.gamesdk.util.Oro_Util_MD5;
import cn.dranotec.gamesdk.util.Oro_Verify;
import cn.dranotec.gamesdk.util.Oro_android_Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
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

@SuppressLint("NewApi")
public class Oro_gxRegisterActivity extends Oro_BaseActivity{
	/**
	 * Bound in initview, which must run after setContentView because findViewById looks in the
	 * layout set there.
	 */
	private EditText gx_username;
	private EditText gx_password;
	Oro_UrlHelper zytxurlhelper=new Oro_UrlHelper();
	/**
	 * Query string without the base URL; each submit overwrites it, so the debug dialog shows the
	 * most recent one.
	 */
	String paraString="";
	private Header header;
	private int RESULESCADE=2;
	/**
	 * Kept as the activity itself so the inner task can hand it to the debug dialog.
	 */
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Oro_MResource.getIdByName(getApplication(),"layout","oro_gxregister"));
		mContext = this;
		// Keeps the screen open when the user touches outside its window.
		this.setFinishOnTouchOutside(false);
		initview();
	}
	/**
	 * 初始化控件
	 */
	private void initview() {
		gx_username=(EditText) findViewById(Oro_MResource.getIdByName(getApplication(),"id","gx_regist_username"));
		gx_password=(EditText) findViewById(Oro_MResource.getIdByName(getApplication(),"id","gx_regist_password"));
	}
	/**
	 * 注册按钮
	 */
	public void gx_regist_onclick(View v){
		String gx_username_content=gx_username.getText().toString().trim();
		String gx_password_content=gx_password.getText().toString().trim();
		//判断是否为空
		if((Oro_StringTools.StringisNull(gx_username_content)||(Oro_StringTools.StringisNull(gx_password_content)))){
			Toast.makeText(getApplication(), "账号或密码不能为空", Toast.LENGTH_SHORT).show();
		}else{
			//验证账号合法性
			if(!Oro_Verify.CheckAccount(gx_username_content))
			{
				Toast.makeText(getApplication(), "账号格式错误,请以英文开头", Toast.LENGTH_SHORT).show();
			}else if(!Oro_Verify.CheckPassword(gx_password_content)){
				Toast.makeText(getApplication(), "密码格式错误", Toast.LENGTH_SHORT).show();
			}else{
				//开始时间
				Date date = new Date();
				// The pattern has no separator between date and hour; the value is only logged.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
				String starsubInfoTime=sdf.format(date);
				Log.e("zytx", "个性注册访问开始时间====="+starsubInfoTime);
				//对参数进行排序
				Map<String,String>gxregister_map=new TreeMap<String,String>(new Comparator<String>(){
					public int compare(String obj1,String obj2){
						return obj1.compareTo(obj2);
					}
				});
				gxregister_map.put("account",gx_username_content);
				// Only the MD5 of the password goes into the request.
				gxregister_map.put("md5Password",Oro_MD5Helper.getMD5(gx_password_content));//加密
				gxregister_map.put("gamecode", mgamecode);
				gxregister_map.put("responsetype", "code");
				gxregister_map.put("state", Oro_android_Util.getUUID());
				gxregister_map.put("accounttype", "1");
				gxregister_map.put("redirectUrl", "oob");
				gxregister_map.put("scope", "basic");
				gxregister_map.put("phonestate",mphonestate);
				gxregister_map.put("opsource",opsource);
				gxregister_map.put("imei",Oro_android_Util.getIMEI(getApplication()));
				// Signed before "sign" is added, so the signature covers the other eleven entries;
				// once put, "sign" sorts between "scope" and "state" in the query.
				gxregister_map.put("sign",Oro_Util_MD5.getMD5SignData(gxregister_map, mappkey));
				//拼接字符串
				paraString=zytxurlhelper.MapToString(gxregister_map);
				Log.i("zytx", "====pareString======");
				AsyncTask<String, Void, String>gx_register_task=new AsyncTask<String, Void, String>(){
					@Override
					protected String doInBackground(String... params) {
						// A new client is made per request, and its connection manager is shut
						// down afterwards whether or not the request threw.
						HttpClient httpclient=new DefaultHttpClient();
						String content=null;
						HttpGet httpget=new HttpGet(params[0]);
						try {
							HttpResponse httpResponse=httpclient.execute(httpget);
							// If execute or reading the body throws, content stays null and null
							// is returned.
							content=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						httpclient.getConnectionManager().shutdown();
						Log.i("zytx","注册信息"+content);
						//结束时间
						Date date = new Date();
						SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
						String starsubInfoTime=sdf.format(date);
						Log.e("zytx", "个性注册访问结束时间====="+starsubInfoTime);
						return content;
					}
					@Override
					protected void onPostExecute(String result) {
						Oro_DebugDialog debugDialog = new Oro_DebugDialog();
						debugDialog.ShowDebugDialog("sdk个性注册", mContext, GxRigisterSubmitURL + "?" + paraString, result);
						Oro_CodeResult Reg_result=new Oro_CodeResult();
						try {
							// If parsing throws, Reg_result keeps the freshly constructed empty
							// instance.
							Reg_result=Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String Msgcode=Reg_result.getData().getMsgCode();
						// Codes are compared in turn; the success branch does not return, but the
						// later codes cannot match "Success", so it reaches super.onPostExecute.
						if(Msgcode.equals("Account_Existed")){
							Toast.makeText(getApplication(), "账号已存在，请用账号直接登录", Toast.LENGTH_SHORT).show();
							return;
						}
						if(Msgcode.equals("Success")){
							Toast.makeText(getApplication(), "注册成功", Toast.LENGTH_SHORT).show();
							Intent intent=new Intent();
							// isAntiAddiction and the URL, key and game fields come from
							// Oro_BaseActivity, since this class does not declare them.
							if (isAntiAddiction)
							{
								intent.setClass(getApplication(),Oro_BindIDCardActivity.class);
								intent.putExtra("usertype", 1);
								intent.putExtra("onlinetime", 0);
								intent.putExtra("source","gxReg");
							}else {
								intent.setClass(getApplication(),Oro_LoginActivity.class);
							}
							// Both screens receive the account and the plain,
							// untrimmed-after-check password as extras.
							intent.putExtra("username", gx_username_content);
							intent.putExtra("userpwd", gx_password_content);
							startActivity(intent);
							finish();
						}
						if(Msgcode.equals("Network_Error")){
							Toast.makeText(getApplication(), "网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
							return;
						}
						if(Msgcode.equals("Register_Ip_Limit")){
							Toast.makeText(getApplication(), "IP注册数量限制", Toast.LENGTH_SHORT).show();
							return;
						}
						if(Msgcode.equals("Exist_Reserved_Word")){
							Toast.makeText(getApplication(), "账号包含注册保留字", Toast.LENGTH_SHORT).show();
							return;
						}
						super.onPostExecute(result);
					}
				};
				// The request URL is the same string the debug dialog later displays.
				gx_register_task.execute(GxRigisterSubmitURL+"?"+paraString);
				Log.i("zytx", "个性注册"+GxRigisterSubmitURL);
			}
		}
	}
	/**
	 * 手机号注册
	 */
	public void phone_reg_click(View v){
		Intent intent=new Intent(this,Oro_mobil_RegistActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so returning from phone registration does not come back
		// here.
		finish();
	}
	/**
	 * 关闭插页
	 */
	public void close_click(View v){
		Intent intent=new Intent(this,Oro_LoginActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returning true consumes the back key so this screen cannot be dismissed with it.
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
}
