/*
 * Phone-number registration screen: the user requests an SMS code for a phone number, then submits
 * the number, a password and that code. Both requests put their parameters in a key-sorted map,
 * sign it with Oro_Util_MD5 and the inherited mappkey, and send it as a GET query from an
 * AsyncTask. The Set-Cookie header from the code request is kept in a field and sent back as
 * Cookie on the register request. A background thread and the handler run a 60-second countdown
 * before the send button reappears. On creation the screen first forwards to
 * Oro_gxRegisterActivity and finishes.
 */
package cn.dranotec.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.util.Oro_DebugDialog;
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
public class Oro_mobil_RegistActivity extends Oro_BaseActivity {
	private EditText username,password,mobilcode;
	private TextView timethread,sendmobil;
	private Boolean isNetworkAvailable = false;
	private int RESULESCADE = 2;
	private Context mContext;
	/**
	 * Counts successful code requests; regist_onclick refuses to submit while it is 0, so a code
	 * must have been sent at least once.
	 */
	private int codeSentCount=0;
	/**
	 * First Set-Cookie header of the last code response, written on the code task's worker thread
	 * and read by the register task's worker thread.
	 */
	private Header header;
	private Oro_android_Util android_util = new Oro_android_Util();
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();
	/**
	 * Query string of the most recent request; the register task's onPostExecute reads it again to
	 * show the full URL in the debug dialog.
	 */
	String paraString="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Forwards straight to Oro_gxRegisterActivity and calls finish(); the statements below
		// still run, so the layout and views are set up on an activity that is already finishing.
		Intent intent = new Intent(Oro_mobil_RegistActivity.this, Oro_gxRegisterActivity.class);
		startActivity(intent);
		finish();
		
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout", "oro_register"));
		mContext = this;
		// A touch outside the window does not finish the activity; with the back key also consumed
		// in onKeyDown, the close and return buttons are the ways out.
		this.setFinishOnTouchOutside(false);
		initviews();
	}
	/**
	 * Views are found by resource name through Oro_MResource, so these names must match ids in the
	 * oro_register layout.
	 */
	private void initviews(){
		username = (EditText)findViewById(Oro_MResource.getIdByName(getApplication(), "id", "regist_username"));
		password = (EditText)findViewById(Oro_MResource.getIdByName(getApplication(), "id", "regist_password"));
		mobilcode = (EditText)findViewById(Oro_MResource.getIdByName(getApplication(), "id", "mobil_code"));
		sendmobil = (TextView)findViewById(Oro_MResource.getIdByName(getApplication(), "id", "sendcode_TV"));
		timethread = (TextView)findViewById(Oro_MResource.getIdByName(getApplication(), "id", "timethread"));
	}
	public void close_click(View view){
		Intent intent = new Intent(Oro_mobil_RegistActivity.this, Oro_LoginActivity.class);
		startActivity(intent);
		finish();
	}
	public void gexingzhuce_click(View view){
		Intent intent = new Intent(Oro_mobil_RegistActivity.this, Oro_gxRegisterActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Checks network and phone format, starts the countdown, then requests the code; the countdown
	 * starts before the result is known, while the send button is hidden only on success.
	 */
	public void sendMobilCodeOnclick(View view){
		isNetworkAvailable=Oro_PermissionHelper.isNetworkAvailable(getApplication());
		if(!isNetworkAvailable){
			Toast.makeText(getApplication(), "请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		final String zytx_username_content = username.getText().toString().trim();
		if(Oro_StringTools.StringisNull(zytx_username_content)){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}else{
			if(!Oro_Verify.CheckTell(zytx_username_content)){
				Toast.makeText(this, "手机账号格式错误", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// A TreeMap with a plain compareTo comparator keeps keys in ascending order, so the
		// signature and the query string see the parameters in the same fixed order whatever the
		// insertion order.
		Map<String, String> map = new TreeMap<String,String>(
			new Comparator<String>() {
				@Override
				public int compare(String arg0, String arg1) {
					return arg0.compareTo(arg1);				
				}
		});
			
		// Sleeps one second, decrements and posts the remaining seconds as arg1; starting from 60
		// it posts 59, 58 and so on down to 0, sixty messages over about a minute. An interrupt
		// only cuts the current sleep short.
		new Thread(){
			private int i=60;
			@Override
			public void run() {
				while(i>0){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i--;
					Message mes = new Message();
					mes.arg1=i;
					mes.what=1;
					handler.sendMessage(mes);
				}
			}
		}.start();
		 Date date = new Date(); 
	     SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS"); 
	     String starsubInfoTime = format.format(date);//当前手机注册访问开始时间  
	     Log.e("zytx", "手机注册访问开始时间====="+starsubInfoTime);  

		// The phone number is sent as both account and mobile.
		map.put("account", zytx_username_content);
		map.put("gamecode", mgamecode);
		map.put("mobile", zytx_username_content);
		map.put("codemode", "1");
		map.put("imei", Oro_android_Util.getIMEI(getApplication()));
		map.put("state", Oro_android_Util.getUUID());
		map.put("opsource",opsource);
		// The argument is evaluated before put, so the signature covers only the seven other
		// parameters; sign itself then goes into the map and the query string.
		map.put("sign",Oro_Util_MD5.getMD5SignData(map, mappkey));
		paraString = urlHelper.MapToString(map);			
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>(){
			@Override
			protected String doInBackground(String... arg0) {
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(arg0[0]);
				String content="";
				try {
					HttpResponse hr = hc.execute(hg);
					// Only the first Set-Cookie header is kept; if execute throws, this assignment
					// is skipped and the previous value stays.
					header = hr.getFirstHeader("Set-Cookie");
					// If the request fails, content stays the empty string and is still handed to
					// onPostExecute.
					content = EntityUtils.toString(hr.getEntity(), "UTF-8");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("zytx","fasongmobile====2===="+content);
				Date date = new Date(); 
			    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS"); 
			    String starsubInfoTime = format.format(date);//当前手机注册访问结束时间  
			    Log.e("zytx", "手机注册访问结束时间====="+starsubInfoTime);  

				return content;
			}
			@Override
			protected void onPostExecute(String result) {
				Oro_CodeResult codeResult = new Oro_CodeResult();
				try {
					codeResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Success hides the send button until the handler shows it again at 0, and
				// increments codeSentCount; other codes except Network_Error only reach the
				// default AsyncTask handler and show no message.
				String msgCode = codeResult.getData().getMsgCode();
				if(msgCode.equals("Success")){
					sendmobil.setVisibility(View.INVISIBLE);
					Toast.makeText(getApplication(), "验证码发送成功", Toast.LENGTH_SHORT).show();
					codeSentCount+=1;
				}else if(msgCode.equals("Network_Error")){
					Toast.makeText(getApplication(), "网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
				}else{
					super.onPostExecute(result);
				}
			};
		};
		task.execute(VerifyCode_URL+"?"+paraString);
			Log.i("zytx", "注册时发送手机验证码====1===="+ VerifyCode_URL+"?"+paraString);
	
	};
	/**
	 * Requires at least one sent code, then checks network, empty username, password and code,
	 * then phone and password format, stopping at the first failure.
	 */
	public void regist_onclick(View view){
		if(codeSentCount==0){
			Toast.makeText(getApplication(), "请先获取验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		isNetworkAvailable=Oro_PermissionHelper.isNetworkAvailable(getApplication());
		if(!isNetworkAvailable){
			Toast.makeText(getApplication(), "请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		final String zytx_username_content = username.getText().toString().trim();
		if(Oro_StringTools.StringisNull(zytx_username_content)){
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		final String zytx_password_content = password.getText().toString().trim();
		if(Oro_StringTools.StringisNull(zytx_password_content)){
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String zytx_mobile_content = mobilcode.getText().toString().trim();
		if(Oro_StringTools.StringisNull(zytx_mobile_content)){
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!Oro_Verify.CheckTell(zytx_username_content)){
			Toast.makeText(this, "账号===格式错误", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!Oro_Verify.CheckPassword(zytx_password_content)){
			Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> map = new TreeMap<String,String>(
			new Comparator<String>() {
				@Override
				public int compare(String obj1, String obj2) {
					return obj1.compareTo(obj2);				
				}
		});

		map.put("mobile", zytx_username_content);
		// Only the MD5 of the password goes into the request; the plain text is kept for the
		// Intent extras after success.
		map.put("md5Password", Oro_MD5Helper.getMD5(zytx_password_content));
		map.put("verifycode", zytx_mobile_content);
		map.put("gamecode", mgamecode);
		map.put("responseType", "code");
		map.put("state", Oro_android_Util.getUUID());
		map.put("redirectUrl", "oob");
		map.put("scope", "basic");
		map.put("phonestate", mphonestate);
	    map.put("opsource",opsource);
		map.put("imei", Oro_android_Util.getIMEI(this));
		// Signed over the eleven parameters above, in key order, before sign is added.
		map.put("sign",Oro_Util_MD5.getMD5SignData(map, mappkey));
		
		paraString = urlHelper.MapToString(map);		
			AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>(){
				@Override
				protected String doInBackground(String... arg0) {
					HttpClient hc = new DefaultHttpClient();
					HttpGet hg = new HttpGet(arg0[0]);
					// Replays the cookie received by the code request so both requests carry it;
					// if no code response has set header, no cookie is sent.
					if(header!=null){
					 hg.setHeader("Cookie",header.getValue());
					}
					Log.i("zytx", "bbbbbbbbbbb"+(header!=null));
					// Starts as null here, unlike the code request, so a failed request passes
					// null to onPostExecute.
					String content=null;
					try {
						HttpResponse hr = hc.execute(hg);
						content = EntityUtils.toString(hr.getEntity(), "UTF-8");
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Log.i("zytx", "注册信息"+content);
					return content;
				}
				@Override
				protected void onPostExecute(String result) {
					// The request URL and raw response are shown before parsing.
					Oro_DebugDialog debugdialog = new Oro_DebugDialog();
					debugdialog.ShowDebugDialog("sdk手机注册", mContext, REGISTER_URL+"?"+paraString, result);
					Oro_CodeResult codeResult = new Oro_CodeResult();
					try {
						codeResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Account_Existed stops here; Account_Format_Error only shows a toast and
					// falls through. Status 1 opens the next screen, and the message-code checks
					// below still run afterwards.
					int status = codeResult.getStatus();
					String msgCode = codeResult.getData().getMsgCode();
					if(msgCode.equals("Account_Existed")){
						Toast.makeText(getApplication(), "账号已存在，请用账号直接登录", Toast.LENGTH_SHORT).show();
						return;
					}else if(msgCode.equals("Account_Format_Error")){
						Toast.makeText(getApplication(), "账号格式错误", Toast.LENGTH_SHORT).show();
					}
					if(status == 1)
					{
						Toast.makeText(getApplication(), "注册成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						if(isAntiAddiction){// 开启防沉迷时先进入身份证绑定
							intent.setClass(getApplication(), Oro_BindIDCardActivity.class);
							intent.putExtra("usertype", 1);// 首次登陆,注册当然是1啦
							intent.putExtra("onlinetime", 0);// 首次登陆,时间为0
							intent.putExtra("source", "Reg");// 来源标示：注册
						}else{
							intent.setClass(getApplication(), Oro_LoginActivity.class);
						}
						// Both targets receive the entered phone number and the plain password.
						intent.putExtra("username", zytx_username_content);
						intent.putExtra("userpwd",zytx_password_content);
						startActivity(intent);
						finish();
					}
					if(msgCode.equals("Network_Error")){
						Toast.makeText(getApplication(), "网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
						return;
					}
					if(msgCode.equals("ValidateCode_Error")){
						Toast.makeText(getApplication(), "验证码错误", Toast.LENGTH_SHORT).show();
						return;
					}
					if(msgCode.equals("Register_Ip_Limit")){
						Toast.makeText(getApplication(), "IP注册数量限制", Toast.LENGTH_SHORT).show();
						return;
					}
					if(msgCode.equals("Exist_Reserved_Word")){
						Toast.makeText(getApplication(), "账号包含注册保留字", Toast.LENGTH_SHORT).show();
						return;
					}
					super.onPostExecute(result);
				}
			};
			task.execute(REGISTER_URL+"?"+paraString);
			Log.i("zytx", "调用注册接口参数"+ REGISTER_URL);
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may change
	 * views. arg1 of 59 shows "59s"; at 0 the text is cleared and the send button shown again.
	 * msg.what is not checked.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			timethread.setText(msg.arg1+"s");
			if(msg.arg1==0){
				timethread.setText("");
				sendmobil.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Returning true consumes the back key so the activity stays open; every other key goes to the
	 * default handling.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    switch (keyCode) {  

	    case KeyEvent.KEYCODE_BACK:  
	        //什么都不做;  
	        return true;  
	    }  

	    return super.onKeyDown(keyCode, event);  
	}  
	/**
	 * Finishes without opening another screen, unlike close_click, which opens the login screen
	 * first.
	 */
	public void ReturnOnclick(View view)
	{
		finish();
	}
}
