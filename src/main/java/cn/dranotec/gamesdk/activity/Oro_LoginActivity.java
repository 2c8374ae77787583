/*
 * Runs the SDK's sign-in screen. It sends a signed start-up request, fills in saved credentials,
 * and logs in either with an account or phone number and password, or as a guest. Each request is
 * a GET built from a key-sorted, signed parameter map and run on an AsyncTask. A successful login
 * stores the returned code and calls checkidcard, which answers at once or first asks the server
 * for real-name status; loginCallBack then hands code and idcardtype to the static receivers and
 * closes the screen. For unverified users a Timer counts online periods in the online-time store
 * and reports events through the shared listener.
 */
package cn.dranotec.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dranotec.gamesdk.Adapter.Oro_UserName_adapter;
import cn.dranotec.gamesdk.datas.Oro_MetaDataUtil;
import cn.dranotec.gamesdk.result.Oro_CheckIDCardResult;
import cn.dranotec.gamesdk.result.Oro_CodeResult;
import cn.dranotec.gamesdk.sdkinterface.Oro_SDKListener;
import cn.dranotec.gamesdk.util.Oro_DebugDialog;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_MD5Helper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_OnLineDBHelper;
import cn.dranotec.gamesdk.util.Oro_PermissionHelper;
import cn.dranotec.gamesdk.util.Oro_ResponseDataToLogin;
import cn.dranotec.gamesdk.util.Oro_ResponseDataToLoginCheckIDCard;
import cn.dranotec.gamesdk.util.Oro_StringTools;
import cn.dranotec.gamesdk.util.Oro_UrlHelper;
import cn.dranotec.gamesdk.util.Oro_Util_MD5;
import cn.dranotec.gamesdk.util.Oro_Verify;
import cn.dranotec.gamesdk.util.Oro_android_Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * SDK登录页面
 */
@SuppressLint("NewApi")
public class Oro_LoginActivity extends Oro_BaseActivity {
	/** SDk认证结果Code*/
	public static final int ZYTX_AUTHENTICATION_REQUEST_CODE = 1;
	/** SDk认证结果Key */
	public static final String ZYTX_AUTHENTICATION_RESULT_CODE = "AUTHENTICATION_CODE";
	
	/** 界面切换标识 */  
	private static int REQUESTCODE = 1;
		/** 手机是否有网络 */  
	private boolean isNetworkAvailable = false;
	/** 界面切换标识 */
	private boolean onece = false;
	/** 初始化请求成功后递增 */
	private int initCount = 1;
	/** 登录页面控件 */
	private EditText zytx_username, zytx_password;
	private ImageView fastLogin, MainLogin;
	/** 显示账号ListView */
	private ListView username_List;
	/**
	 * Hidden by downListUsername when more than two saved users exist; nothing in this class makes
	 * it visible again.
	 */
	private RelativeLayout invis;

	/**
	 * Holds the code from the most recent successful login, and loginCallBack passes it unchanged
	 * to both static receivers.
	 */
	private String code = null;
	/** 标识是否为手机用户登录 */
	private String accounttype = "";

	/**
	 * Saved account names from the user store, read in onCreate and again on every dropdown tap;
	 * its length decides whether the dropdown reacts at all.
	 */
	private String[] userName;

	/**
	 * Static, so one receiver registered through the setter serves every instance of this screen;
	 * loginCallBack skips it while it is null.
	 */
	private static Oro_ResponseDataToLogin mZytx_ResponseDataToLogin;
	/**
	 * Receives code plus idcardtype once the anti-addiction step ends; also static and skipped
	 * while null.
	 */
	private static Oro_ResponseDataToLoginCheckIDCard mZytx_ResponseDataToLoginCheckIDCard;
	/** 防沉迷验证结果 1：未实名 2：已实名 */
	private int idcardtype = 1;
	// 定时器变量
	int count = 0;
	public Map<String,String> map;
	/** Android工具 */
	private Oro_android_Util android_util = new Oro_android_Util();
	
	/**
	 * Saved names longer than three characters, collected once in onCreate; the dropdown adapter
	 * is built from this list, not from userName.
	 */
	ArrayList<String> allFormalAccount = new ArrayList<String>();	
	private int accountSum = 0;
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();
	/**
	 * Query string of the latest request. Every request builder overwrites it, and the guest-login
	 * debug dialog reads it back, so it must still hold the guest query when that dialog runs.
	 */
	String paraString = "";
	/** 数据库操作类 */// 调用数据库对象
	Oro_OnLineDBHelper oldb = null;
	/**
	 * Pair read by the timer from the online-time store: index 0 is the online count and index 1 a
	 * millisecond timestamp, both stored as strings and parsed on each tick.
	 */
	String[] onlineinfo = new String[2];
	/**在线时长*/
	int onlinetime = 0;
	/**在线时长记录时间*/
	long onlinedatetime = 0;
	/**
	 * Account the timer counts for; checkidcard sets it before any timer can start, and for guests
	 * it is "QuickReg".
	 */
	String onlineusername = "";
	/**
	 * Instance handed out by getInstance, created there on the first call.
	 */
	private static Oro_LoginActivity zytxsdk;
	/**
	 * The network toast uses the application context, so it can run before super.onCreate;
	 * everything that touches views needs setContentView first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置点击SDK边缘不关闭
		setFinishOnTouchOutside(false);
		isNetworkAvailable = Oro_PermissionHelper.isNetworkAvailable(getApplication());
		if (!isNetworkAvailable)
			Toast.makeText(getApplication(), "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		super.onCreate(savedInstanceState);

		// 加载登录布局
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout", "new_zytx_login"));

		// oldb must be set here because the test-mode reset below and the timer both use it.
		oldb = Oro_OnLineDBHelper.getInstance(getApplicationContext());

		// 初始化请求
		if(initCount == 1)
		{
			// A new instance always sends this request, since initCount starts at 1; a reply with
			// status 1 only increments the counter afterward.
			Map<String,String> map = new TreeMap<String, String>(new Comparator<String>() 
			{
				/**
				 * 使map按建的方式排序
				 */
				public int compare(String obj1, String obj2) 
				{	
					// Plain case-sensitive String.compareTo, so keys come out in ascending order,
					// e.g. gamecode, imei, opsource, phonestate, sign, state.
					return obj1.compareTo(obj2);
					
				}
				
			});
			map.put("gamecode", mgamecode);
			map.put("state", Oro_android_Util.getUUID());
			map.put("phonestate", mphonestate);
			map.put("opsource",opsource);
			map.put("imei",Oro_android_Util.getIMEI(this));
			// sign is computed from the entries already present and then stored under its own key,
			// so it reaches the query but is not part of its own input.
			map.put("sign", Oro_Util_MD5.getMD5SignData(map, mappkey));
			paraString = urlHelper.MapToString(map);
			// doInBackground does the network I/O off the UI thread, and onPostExecute then runs
			// on the UI thread with its return value.
			AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... arg0) {
					HttpClient hc = new DefaultHttpClient();
					HttpGet hg = new HttpGet(arg0[0]);
					Log.i("sdk", "==111111111111111"+arg0[0]);
					String content = null;
					try {
						HttpResponse hr = hc.execute(hg);
						// On a protocol or I/O failure, content stays null and is passed on as the
						// task result.
						content = EntityUtils.toString(hr.getEntity(),"UTF-8");

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					Log.i("sdk", "==doinbackground"+ content);
					return content;
				}

				@Override
				protected void onPostExecute(String result) 
				{
					Oro_CodeResult codeResult = new Oro_CodeResult();
					try 
					{
							codeResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
							Log.i("sdk", "==doinbackground"+ codeResult);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					// The reply only changes initCount; the rest of onCreate does not wait for it,
					// so the views below are set up while the request is in flight.
					int status = codeResult.getStatus();
					Log.i("sdk", "===============doinbackground=============="+ status);
					if (status == 1)
					{
				 		initCount++;
					}
				super.onPostExecute(result);
				}
			};
			task.execute(OPENSDK_URL + "?" + paraString);

			Log.i("sdk", "==doinbackground" + OPENSDK_URL + "?" + paraString);
		}
		
		
		
		// 获取用户保存的信息
		String[] userinfo = userdbhelper.GetLastUser();
		zytx_username = (EditText) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "zytx_username_et"));
		zytx_password = (EditText) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "zytx_password_et"));
		username_List = (ListView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "username_list"));
		fastLogin = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "zytx_accountid"));
		MainLogin = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "zytx_login_but"));
		invis = (RelativeLayout) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "loginbutimg"));

		Log.i("sdk", "获取上一次登录的用户" + userinfo);

		// Fills in the last user's name and password only when saved users exist and none of them
		// is a quick (guest) user.
		if (userinfo != null && !userdbhelper.HasQuickUser() && userdbhelper.HasUsers()) {
			Log.i("sdk", "获取上一次登录的用户userinfo[0]" + userinfo[0]);
			Log.i("sdk", "获取上一次登录的用户userinfo[1]");
			Log.i("sdk", "获取上一次登录的用户userinfo[2]" + zytx_username.getText().toString());
			zytx_username.setText(userinfo[0]);
			zytx_password.setText(userinfo[1]);

			try {
				// When meta-data AntiAddiction_IsTest is "1", this user's online count is reset to
				// 0 every time the screen opens; any exception from the lookup is ignored.
				String istest = Oro_MetaDataUtil.getMetaDataValue("AntiAddiction_IsTest", getApplicationContext());
				if (istest != null && istest.equals("1")) {
					Log.i("sdk", "测试实名制清空在线时间");
					oldb.AddUserOnline(userinfo[0], "", 0);
				}
			} catch (Exception e) {
			}
		}
		
		userName = userdbhelper.GetUserList();
		
		Log.i("sdk", userName.toString());
		
		// Keeps names longer than three characters: "abcd" is kept, "abc" dropped.
		for(int i=0;i< userName.length;i++)
		{
		    if(userName[i].length()>3)
		    {
		    	allFormalAccount.add(userName[i]);
		    	Log.i("sdk", "qqqqqqqqqq"+allFormalAccount.toString());
		    }
		}

		Intent intent = getIntent();
		// Credentials in the launching intent override the prefilled ones, but only when both
		// extras are present.
		if (intent.getStringExtra("username") != null && intent.getStringExtra("userpwd") != null) {
			zytx_username.setText(intent.getStringExtra("username"));
			zytx_password.setText(intent.getStringExtra("userpwd"));
			Log.i("sdk", "注册成功的用户名" + intent.getStringExtra("username"));
		}
		if (isAntiAddiction) {// 启用防沉迷时隐藏快速注册
			TextView fastRegister = (TextView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "zytx_kuaisuzhuce_tv"));
			fastRegister.setVisibility(View.GONE);
		}

	}

	/**
	 * Creates one instance with the constructor on first use and keeps it in the static field.
	 * Callers reach setListener through it, and since that writes a static field, the effect is
	 * seen by whichever instance Android shows.
	 */
	public static Oro_LoginActivity getInstance()
	{
		if (zytxsdk == null) 
		{
			zytxsdk = new Oro_LoginActivity();
		}
		return zytxsdk;
	}
	/** 关闭按钮 */
	public void ivClose(View view) {
		finish();
	}

	/** 关闭按钮 */
	public void close_click(View view)
	{
		// Starts a fresh login screen before finishing this one, so onCreate runs again, including
		// the start-up request and the prefill.
		Intent intent = new Intent(this,Oro_LoginActivity.class);
		startActivity(intent);
		finish();
	}
	/** 按钮-登录 */
	public void Zytx_Login(View view) {
		// Network state is checked again on every tap rather than taken from onCreate.
		isNetworkAvailable = Oro_PermissionHelper.isNetworkAvailable(getApplication());
		if(!isNetworkAvailable)
		{
			Toast.makeText(Oro_LoginActivity.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
			return;
		}
		final String zytx_username_content = zytx_username.getText().toString().trim();
		final String zytx_password_content = zytx_password.getText().toString().trim();
		//檢查賬號和密碼是否為空
		if (!Oro_StringTools.StringisNull(zytx_username_content) && !Oro_StringTools.StringisNull(zytx_password_content)) {// 检查用户名和密码是否为空
			//檢查賬號和密碼的格式
			if (Oro_Verify.CheckAccount(zytx_username_content)
					|| Oro_Verify.CheckTell(zytx_username_content)) {
				if (!Oro_Verify.CheckPassword(zytx_password_content)) {
					Toast.makeText(Oro_LoginActivity.this, "密码格式错误",
							Toast.LENGTH_SHORT).show();
					return;
				}

			} else {
				Toast.makeText(Oro_LoginActivity.this, "账号格式错误", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			//檢查是帳號登錄還是手機登錄 1代表賬號 2代表手機
			if(Oro_Verify.CheckAccount(zytx_username_content))
			{
			  accounttype="1";
			  Log.i("sdk", "00000000"+accounttype);
			}
			if(Oro_Verify.CheckTell(zytx_username_content)){
				accounttype="2";
				Log.i("sdk", "100000000"+accounttype);
			}
			
			//记录开始时间
			Date date = new Date();
			// The timestamp is only logged, and its pattern has no space between date and time.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
			final String starsubInfoTime = formatter.format(date);
			Log.e("sdk", "登录访问开始时间====="+starsubInfoTime);
			//帳號登錄
			Map<String,String> map = new TreeMap<String, String>(new Comparator<String>() 
			{
				/**
				 * 使map按建的方式排序
				 */
				public int compare(String obj1, String obj2) 
				{	
					return obj1.compareTo(obj2);
					
				}
				
			});
			map.put("account", zytx_username_content);
			// The request carries only the MD5 hash of the trimmed password.
			map.put("md5Password", Oro_MD5Helper.getMD5(zytx_password_content));
			// validatecode, responseType, redirectUrl and scope are fixed values sent with every
			// password login.
			map.put("validatecode", "0000");
			map.put("gamecode", mgamecode);
			map.put("opsource",opsource);
			map.put("responseType", "code");
			map.put("state", Oro_android_Util.getUUID());
			map.put("accounttype", accounttype);
			map.put("redirectUrl", "oob");
			map.put("scope", "basic");
			map.put("phonestate", mphonestate);
			map.put("imei", Oro_android_Util.getIMEI(this));
			map.put("sign", Oro_Util_MD5.getMD5SignData(map, mappkey));
			paraString = urlHelper.MapToString(map);
			Log.i("sdk","00000001111111");
			AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() 
			{

				@Override
				protected String doInBackground(String... arg0) {
					Log.i("sdk", "^^^^^^^^^"+LOGIN_URL);
					HttpClient hc = new DefaultHttpClient();
					HttpGet hg = new HttpGet(arg0[0]);
					String content = null;
					try {
						HttpResponse hr = hc.execute(hg);
						content = EntityUtils.toString(hr.getEntity(),"UTF-8");
					
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					Log.i("zytx=====1111=======", "" + content);
					//记录时间
					Date date = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
					final String starsubInfoTime = formatter.format(date);
					Log.e("sdk", "登录访问结束时间====="+starsubInfoTime);
					return content;
				}

				@Override
				protected void onPostExecute(String result) 
				{

					Oro_CodeResult codeResult = new Oro_CodeResult();
					try 
					{
						codeResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}

					int status = codeResult.getStatus();
	
					if (status == 1)// 登录成功 关闭窗口
					{

						// Hides the keyboard before checkidcard can finish the screen.
						InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
						imm.hideSoftInputFromWindow(Oro_LoginActivity.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						// 将登录时的用户信息保存到本地
						userdbhelper.AddUser(zytx_username_content,zytx_password_content, 0, 0);

						// 生成Code值
						String code = codeResult.getData().getCode();
						// Kept in the field so loginCallBack, which may run later from the
						// anti-addiction request, can forward it.
						Oro_LoginActivity.this.code = code;
						Log.i("sdk", "DDDDDDDDDDDD"+Oro_LoginActivity.this.code);

						Log.i("kysd", "DDDDDDDDDDDD"+mZytx_ResponseDataToLogin);

						Oro_LoginActivity.mUserName = zytx_username_content;

						// checkidcard may finish the screen right away (anti-addiction off) or
						// after its own request; either way, the floating view is added once it
						// returns.
						checkidcard(zytx_username_content);
						floatview.addKysdFloatingView();
					}

					// These message checks run whatever the status was, including after a success.
					String msgCode = codeResult.getData().getMsgCode();// 服务器返回code值不为null时提示并取值
					if (msgCode.equals("Account_Not_Exist")) {
						Toast.makeText(Oro_LoginActivity.this.getApplication(),"账号不存在，请去注册！", Toast.LENGTH_SHORT).show();
					}else if (msgCode.equals("Account_Password_Error")) {
						Toast.makeText(Oro_LoginActivity.this.getApplication(),"账号密码错误！", Toast.LENGTH_SHORT).show();
					}else if (msgCode.equals("Network_Error")) {
							Toast.makeText(Oro_LoginActivity.this.getApplication(),"网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
						}
						super.onPostExecute(result);
				}

			};
			// The URL is LOGIN_URL followed by the sorted, signed query.
			task.execute(LOGIN_URL + "?" + paraString);
			Log.i("sdk","denglu========="+LOGIN_URL);
		} else {
			Toast.makeText(Oro_LoginActivity.this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	/** 按钮-快速注册 */
	public void Zytx_register(View view) {
		Intent intent = new Intent(this,Oro_mobil_RegistActivity.class);
		startActivity(intent);
		finish();
	}

	/** 重写结果回调 关联账号 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE && data != null) {
			String username_content = data.getStringExtra("username");
			String userpwd_content = data.getStringExtra("userpwd");
			zytx_username.setText(username_content);
			zytx_password.setText(userpwd_content);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void Zytx_fastLogin(View view) {
		
		isNetworkAvailable = Oro_PermissionHelper.isNetworkAvailable(getApplication());
		if(!isNetworkAvailable)
		{
			Toast.makeText(Oro_LoginActivity.this, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
			return;
		}
		//记录开始时间
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
		final String starsubInfoTime = formatter.format(date);
		Log.e("sdk", "快速登录访问开始时间====="+starsubInfoTime);
		
		//商家参数
				Map<String,String> map = new TreeMap<String, String>(new Comparator<String>() 
				{
					/**
					 * 使map按建的方式排序
					 */
					public int compare(String obj1, String obj2) 
					{	
						return obj1.compareTo(obj2);
						
					}
					
				});
				// Guest login sends no account or password, only device, game and fixed fields,
				// signed the same way as the password login.
				map.put("imei", Oro_android_Util.getIMEI(this));
				map.put("gamecode", mgamecode);
				map.put("opsource", opsource);
				map.put("responseType",  "code");
				map.put("state", Oro_android_Util.getUUID());
				map.put("redirectUrl", "oob");
				map.put("scope", "basic");
				map.put("phonestate", mphonestate);
				map.put("sign", Oro_Util_MD5.getMD5SignData(map, mappkey));//SIGN在传送之前取值
				paraString = urlHelper.MapToString(map);
		
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				
				Log.i("sdk", "denglu"+arg0[0]);
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(arg0[0]);
				String content = null;
				try {
					HttpResponse hr = hc.execute(hg);
					content = EntityUtils.toString(hr.getEntity(),"UTF-8");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				Log.i("sdk", "DDDDDDDDDDDD"+content);
				//记录时间
				Date date = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.SSS");
				final String starsubInfoTime = formatter.format(date);
				Log.e("sdk", "登录访问结束时间====="+starsubInfoTime);
				return content;
			}

			@Override
			protected void onPostExecute(String result) {
				Log.i("sdk", "DDDDDDDDDDDD"+result);

				// Shows the request URL and raw response before parsing. paraString still holds
				// the guest query here because checkidcard, which overwrites it, runs later in
				// this method.
				Oro_DebugDialog od = new Oro_DebugDialog();
				od.ShowDebugDialog("sdk游客登录", mContext, QuickAuthoriza_URL+"?"+paraString, result);
				
				Oro_CodeResult codeResult = new Oro_CodeResult();
				try {
					codeResult = Oro_JSONHelper.parseObject(result, Oro_CodeResult.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}// 解析快速登录JSON

				// tmpUserName is the guest account name on a successful guest login, and the bound
				// account's name for QuickLogin_Account.
				String accountid = codeResult.getData().getTmpUserName();
				
				int status = codeResult.getStatus();
				if (status == 1) {
					String msgCode = codeResult.getData().getMsgCode();// 获取服务器返回值
					// Only this message counts as a guest success: the account is saved with a
					// null password and flags 1, 1, and checkidcard gets "QuickReg" so its guest
					// branch is taken.
					if (msgCode.equals("QuickLogin_VistorAccount")) {// 游客账号登录成功
						// 将登录时的用户信息保存到本地
						userdbhelper.AddUser(accountid, null, 1, 1);
							// 生成Code值
							String code = codeResult.getData().getCode();
							Oro_LoginActivity.this.code = code;
							Log.i("sdk", "DDDDDDDDDDDD" + Oro_LoginActivity.this.code);
						checkidcard("QuickReg");
					}
					
				}

				// Status 0 shows a failure toast, and the message checks below still run.
				if (status == 0) {
					Toast.makeText(Oro_LoginActivity.this.getApplication(),"登录失败", Toast.LENGTH_SHORT).show();
				}

				String msgCode = codeResult.getData().getMsgCode();// 服务器返回code值不为null时提示并取值
				// A device whose account is already bound gets that name put in the field and
				// returns early, skipping super.onPostExecute.
				if (msgCode.equals("QuickLogin_Account")) {
					Toast.makeText(Oro_LoginActivity.this.getApplication(), "您已绑定账号，请用账号登录", Toast.LENGTH_SHORT).show();

					String fastname = codeResult.getData().getTmpUserName();

					zytx_username.setText(fastname);

					return;

				}
				if (msgCode.equals("QuickLogin_Error")) {
					Toast.makeText(Oro_LoginActivity.this.getApplication(),"快速登录失败，请重新登录", Toast.LENGTH_SHORT).show();

				}
				if (msgCode.equals("Network_Error")) {
					Toast.makeText(Oro_LoginActivity.this.getApplication(),"网络错误，请检查您的网络设置", Toast.LENGTH_SHORT).show();
				} 

				super.onPostExecute(result);
			}

		};
		task.execute(QuickAuthoriza_URL+"?"+paraString);
		Log.i("sdk", "DDDDDDDDDDDD?"+QuickAuthoriza_URL+"?"+paraString);
	}

	/**
	 * 检测防沉迷
	 * 
	 * @param account
	 */
	private void checkidcard(String account) {

		/**
		 * 不启用防沉迷时直接执行登录回调；
		 * 启用防沉迷时，游客直接回调，普通用户调用防沉迷接口按返回code处理
		 */
		if (!isAntiAddiction) {// 防沉迷 不启用防沉迷 直接调用登录回调
			// Without anti-addiction, every account counts as verified (2) and falls through to
			// loginCallBack at the end.
			idcardtype = 2;

			mSDKlistener.onCallBack(26);
		} else {// 读取配置 调用防沉迷验证接口
			// Set before branching so that a timer started later counts this account.
			onlineusername = account;
			// Guests never reach the server check: they count as unverified (1) and fall through
			// to loginCallBack.
			if (account.equals("QuickReg")) {// 游客 调用登录回调
				idcardtype = 1;

				mSDKlistener.onCallBack(27);
			} else {// 普通用户防沉迷

				// The status request sends only account and gamecode, with no sign entry.
				Map<String,String> map = new TreeMap<String, String>(new Comparator<String>() 
				{
					/**
					 * 使map按建的方式排序
					 */
					public int compare(String obj1, String obj2) 
					{	
						return obj1.compareTo(obj2);
						
					}
					
				});
				map.put("account", account);
				map.put("gamecode", mgamecode);
				paraString = urlHelper.MapToString(map);
				AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
					@Override
					protected String doInBackground(String... arg0) {

						Log.i("sdk", "denglu" + arg0[0]);
						HttpClient hc = new DefaultHttpClient();
						HttpGet hg = new HttpGet(arg0[0]);

						String content = null;
						try {
							HttpResponse hr = hc.execute(hg);
							content = EntityUtils.toString(hr.getEntity(),"UTF-8");

						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.i("sdk", "检测防沉迷=" + content);
						//记录时间
						Date date = new Date();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
						final String starsubInfoTime = formatter.format(date);
						Log.e("sdk", "登录访问结束时间====="+starsubInfoTime);
						return content;
					}

					@Override
					protected void onPostExecute(String result) {
						Log.i("sdk", "检测防沉迷=" + result);
						Oro_CheckIDCardResult CheckIDCardcodeResult = new Oro_CheckIDCardResult();
						try {
							CheckIDCardcodeResult = Oro_JSONHelper.parseObject(result, Oro_CheckIDCardResult.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						int status = CheckIDCardcodeResult.getStatus();

						if (status == 1) {
							// Status 1 takes the server's code as idcardtype; any other status
							// counts as unverified.
							idcardtype = CheckIDCardcodeResult.getCode();
						} else {
							idcardtype = 1;// 获取失败时按未实名处理

						}
						Log.i("sdk", "status=" + status + " idcardtype=" + idcardtype);
						// 执行防沉迷操作
						if (idcardtype == 2) {// 已实名

							// A verified user stops any timer that is already running.
							mSDKlistener.onCallBack(26);
							// 关闭计时器
							stopTimer();

						} else {// 未实名

						 Log.i("sdk","执行定时器检测在线时间 idcardtype=" + idcardtype);
						 // Starts the timer only when neither Timer nor task exists, so a repeated
						 // login does not schedule a second task.
						 if (mTimer == null && mTimerTask == null) {
							startTimer();
						 }
						 mSDKlistener.onCallBack(27);
						}
						// Runs for both outcomes, after the listener call, and finishes the
						// screen.
						loginCallBack();
					super.onPostExecute(result);
					}
				};
				task.execute(GetIdCode_URL + "?" + paraString);
				Log.i("sdk", "GetIdCode_URL "+ GetIdCode_URL + "?" + paraString);
				// Returns so the loginCallBack below does not run before the server has answered.
				return;// 防沉迷结果返回后再回调
			}
		}
		loginCallBack();
	}

	/** 回调游戏登记的登录接口并关闭登陆窗口 */
	private void loginCallBack() {
		Log.v("sdk", "防沉迷验证 code=" + code + " idcardtype=" + idcardtype);
		// Each receiver is optional; the screen is finished whether or not any receiver is set.
		if (mZytx_ResponseDataToLogin != null) {
			mZytx_ResponseDataToLogin.setZytx_ResponseDataToLogin(code);
		}
		// 防沉迷验证
		if (mZytx_ResponseDataToLoginCheckIDCard != null) {
			mZytx_ResponseDataToLoginCheckIDCard.setOro_ResponseDataToLoginCheckIDCard(code,idcardtype);
		}
		Oro_LoginActivity.this.finish();//关闭登陆窗口
	}

	Handler handler = new Handler();

	/**
	 * Once posted, it reposts itself every 1000 ms on handler's thread and never stops on its own.
	 */
	Runnable runnable = new Runnable() {

		public void run() {

			// handler自带方法实现定时器
			handler.postDelayed(this, 1000);

		}

	};

	/** 启动在线时长计时器 */
	private void startTimer() {

		// An existing Timer or task is reused; only a missing part is created.
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			// Runs on the Timer's own thread, so the listener calls and the ID-binding screen
			// launch happen off the UI thread.
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// A null record means no stored time: the listener gets 28 and the count is
					// reset to 0.
					onlineinfo = oldb.GetUserOnlineinfo(onlineusername);
					if (onlineinfo != null) {
						onlinetime = Integer.parseInt(onlineinfo[0]);

						onlinedatetime = Long.parseLong(onlineinfo[1]);

						// Both limits are read from meta-data on every tick and are counted in
						// timer periods, e.g. Fatigue 180 means 180 minutes in production or 180
						// seconds in test mode.
						int Fatigue = Integer.parseInt(Oro_MetaDataUtil
								.getMetaDataValue("AntiAddiction_Fatigue",
										getApplicationContext()));
						int Unhealthy = Integer.parseInt(Oro_MetaDataUtil
								.getMetaDataValue("AntiAddiction_Unhealthy",
										getApplicationContext()));

						// With Fatigue 180 and Unhealthy 300, counts 180, 190 … 290 send 29, while
						// 185 sends nothing. Count 300 sends 30, resets the store and stops the
						// timer.
						if (onlinetime >= Fatigue && onlinetime % 10 == 0) {// 达到疲劳游戏时间，不健康游戏时间
							// 每10个计时周期执行一次检查

							if (onlinetime >= Unhealthy) {
								// 沉迷游戏
								Log.v("sdk", "沉迷游戏 " + onlinetime + ">="
										+ Unhealthy);
								mSDKlistener.onCallBack(30);// 沉迷游戏
								// 清空数据库数据
								oldb.AddUserOnline(onlineusername, "", 0);
								// 关闭计时器
								stopTimer();
							} else {
								Log.v("sdk", "不健康游戏 " + onlinetime + ">="
										+ Fatigue);

								mSDKlistener.onCallBack(29);// 不健康游戏
							}

							// Whether 29 or 30 was sent, an unverified user is also taken to the
							// ID-binding screen unless bindidcardactivityisshow says it is already
							// open.
							if (!bindidcardactivityisshow && idcardtype == 1) {
								Intent intent = new Intent();
								intent.setClass(getApplication(),
										Oro_BindIDCardActivity.class);
								intent.putExtra("username", onlineusername);
								intent.putExtra("usertype", idcardtype);
								intent.putExtra("onlinetime", onlinetime);
								intent.putExtra("source", "timer");
								startActivity(intent);
							}
						}

						// Date.getDay() gives the weekday (0 to 6), so the count resets, with
						// listener code 28, whenever the record's weekday differs from today's.
						Date dateRecord = new Date(onlinedatetime);
						Date dateNow = new Date(System.currentTimeMillis());// 获取当前时间
						// 在线时间记录每天清空一次
						if (dateRecord.getDay() != dateNow.getDay()) {
							// 清空数据库数据
							mSDKlistener.onCallBack(28);

							oldb.AddUserOnline(onlineusername, "", 0);
						} else if (mTimer != null) {// 计时器关闭(沉迷清空)后不再累加
							onlinetime++;// 在线时长累加，单位：计时周期

							oldb.AddUserOnline(onlineusername, "", onlinetime);
						}
					} else {

						// 清空数据库数据
						mSDKlistener.onCallBack(28);

						oldb.AddUserOnline(onlineusername, "", 0);
					}
					Log.v("sdk", "在线时间" + onlinetime);
				}
			};
		}

		// Scheduling only happens when both parts exist.
		if (mTimer != null && mTimerTask != null) {
			// 测试版每秒计时一次，正式版每分钟计时一次
			try {
				String istest = Oro_MetaDataUtil.getMetaDataValue("AntiAddiction_IsTest", getApplicationContext());
				if (istest != null && istest.equals("1")) {
					// Test mode ticks every second after a one-second delay; otherwise, and
					// whenever reading the flag throws, it ticks every minute after one minute.
					mTimer.schedule(mTimerTask, 1 * 1000, 1 * 1000);
				} else {
					mTimer.schedule(mTimerTask, 60 * 1000, 60 * 1000);// 正式版
				}
			} catch (Exception e) {
				mTimer.schedule(mTimerTask, 60 * 1000, 60 * 1000);// 正式版
			}
		}
	}

	/** 销毁在线时长计时器 */
	private void stopTimer() {
		// Cancels and clears both parts so that checkidcard's null check can start a fresh timer
		// later; count is reset as well.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		count = 0;

	}
	
	/**
	 * 按钮-绑定账号
	 */
	public void Zytx_bangding(View view){
		// Opens the bind screen without finishing this one.
		Intent intent = new Intent(this, Oro_BangDActivity.class);
		startActivity(intent);
	}

	/**
	 * 按钮-找回密码
	 */
	public void Zytx_zhaohui(View view) {
		startActivity(new Intent(this, Oro_findPassActivity.class));
	}
	/**
	 * 按钮-修改密码
	 */
	public void Zytx_motifi_pwd(View view) {
		startActivity(new Intent(this, Oro_notifipwd_activity.class));
	}

	/**
	 * 按钮-联系客服
	 */
	public void Zytx_tellservice(View view) {
		// The customer-service screen is not opened when mgamecode is "5".
		if(!mgamecode.equals("5"))
		{
			startActivity(new Intent(this, Oro_tellserviceActivity.class));
		}
		
	}
	
	/** 关闭键 */
	public void login_close(View view) {
		finish();
	}

	/** 保存历史登录下拉菜单按钮 */

	public void downListUsername(View view) {
		// Reads the saved users again on each tap; with none saved, the tap does nothing.
		userName = userdbhelper.GetUserList();
		int length = userName.length;
		if (length > 0) {
			// onece toggles the list: one tap shows it, the next hides it.
			if(!onece){
				username_List.setVisibility(View.VISIBLE);
				if (length > 2) {
					invis.setVisibility(View.INVISIBLE);
				}
				onece = true;
			}else{
				username_List.setVisibility(View.INVISIBLE);
				onece = false;
			}
			Log.i("sdk",userName.toString());
			// The adapter and click listener are replaced on every tap.
			username_List.setAdapter(new Oro_UserName_adapter(allFormalAccount, getApplicationContext()));

			username_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// Reads the tapped row's name, fills the password from GetUser's second
					// element and hides the list. onece stays true, so the next button tap only
					// hides the list and resets the flag.
					TextView text = (TextView) arg1.findViewById(Oro_MResource.getIdByName(getApplication(), "id", "usernamelistlist"));// 查找ListView中的每个LinearLayout绑定控件并赋值展示
					String name = text.getText().toString();// 查找相应的控件中的值
					Log.i("sdk", name + "");
					zytx_username.setText(name);
					String [] userinfos = userdbhelper.GetUser(name);
					Log.i("sdk","根据账号查到的用户信息"+userinfos[0]);
					String  pwd= userinfos[1];
					Log.i("sdk", "选择账户相对应的密码：");
					zytx_password.setText(pwd);
					username_List.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so, together with setFinishOnTouchOutside(false), the screen
		// closes only through its close handlers or after a login.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置登陆返回回调类
	 * 
	 * @param zytx_ResponseDataToLogin
	 */
	public static void setOro_ResponseDataToLogin(Oro_ResponseDataToLogin zytx_ResponseDataToLogin) {
		// A static setter that can be called before the screen exists; the receiver stays in place
		// for every later login.
		Oro_LoginActivity.mZytx_ResponseDataToLogin = zytx_ResponseDataToLogin;
	}

	/**
	 * 设置防沉迷验证返回回调类
	 * 
	 * @param zytx_ResponseDataToLoginCheckidcard
	 */
	public static void setOro_ResponseDataToLoginCheckidcard(
			Oro_ResponseDataToLoginCheckIDCard zytx_ResponseDataToLoginCheckidcard) {
		Oro_LoginActivity.mZytx_ResponseDataToLoginCheckIDCard = zytx_ResponseDataToLoginCheckidcard;
	}

	/**
	 * 设置监听SDK的接口
	 * */
	public void setListener(Oro_SDKListener listener) {

		// Writes a static field, so setting it through the getInstance object changes the
		// callbacks of every instance.
		Oro_LoginActivity.mSDKlistener = listener;

	}

}
