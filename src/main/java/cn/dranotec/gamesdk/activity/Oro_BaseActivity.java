/*
 * Base activity that every SDK screen extends, keeping login, payment and exit state in static
 * fields so all screens and the game share one copy. onCreate sets the orientation from manifest
 * metadata and opens the user and message database helpers. It then makes this activity the shared
 * context, creates the floating view and runs initDatas. initDatas loads the app key and game
 * code, packs device facts into an encoded phonestate string and reads the anti-addiction switch.
 * The game hands over user id, server code and result listeners through the static setters, and
 * subclasses build signed GET requests from these values and the endpoint constants at the end.
 */
package cn.dranotec.gamesdk.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;

import cn.dranotec.gamesdk.datas.Oro_MetaDataUtil;
import cn.dranotec.gamesdk.sdkinterface.Oro_SDKListener;
import cn.dranotec.gamesdk.util.Oro_DBHelper;
import cn.dranotec.gamesdk.util.Oro_DBHelper_Msg;
import cn.dranotec.gamesdk.util.Oro_JSONHelper;
import cn.dranotec.gamesdk.util.Oro_PhoneState;
import cn.dranotec.gamesdk.util.Oro_ResponseDataToExit;
import cn.dranotec.gamesdk.util.Oro_ResponseDataToLogin;
import cn.dranotec.gamesdk.util.Oro_ResponseDataToPay;
import cn.dranotec.gamesdk.util.Oro_android_Util;
import cn.dranotec.gamesdk.view.KysdFloatingView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity的基类
 */
public class Oro_BaseActivity extends FragmentActivity {

	/**
	 * Replaced by every SDK activity as it is created, so it always points at the most recently
	 * created screen.
	 */
	public static Context mContext;
	public static int SDKVersion = 2; // SDK版本
	public static String opsource = "Android";

	/** 登陆结果 */
	public static Oro_ResponseDataToLogin mResponseDataToLogin;
	/** 支付结果 */
	public static Oro_ResponseDataToPay mResponseDataToPay;

	public static Oro_ResponseDataToLogin Oro_responseDataToLogin;

	/** 退出结果 */
	public static Oro_ResponseDataToExit mResponseDataToExit;

	/** SDK监听 */
	public static Oro_SDKListener mSDKlistener;

	/**
	 * Created in onCreate; Start, Restart and Resume add it to the screen, while Stop and Pause
	 * remove it, so those hooks must not run before some SDK activity has been created.
	 */
	public static KysdFloatingView floatview;

	/** 支付结果返回状态 */
	public static final int PAYSUCCESS = 0;
	/**
	 * PAYFAIL, PAYCANCEL and PAYING follow PAYSUCCESS (0); these are the values described for the
	 * resultcode argument of setOro_ResponseDataToPay.
	 */
	public static final int PAYFAIL = 1;
	public static final int PAYCANCEL = 2;
	public static final int PAYING = 3;

	/**
	 * Values handed over by the game through the static setters and read by subclasses when they
	 * build request parameters; each stays null until something assigns it.
	 */
	public static String mServercode; // 服务器代码
	public static String mAccount; // 用户账户
	public static String mUserName; // 用户名
	public static String mRoleId; // 角色id
	public static String mRoleName; // 角色名称
	public static String mRolelevel; // 角色等级
	public static String mgameoederno; // 游戏订单号
	public static String mUserId; // 用户id
	public static String mProductId; // 产品id
	public static String mProductdata; // 游戏自定义信息(游戏自定义数据，透传)
	/**
	 * Holds the last string initDatas produced from mProductdata, so a later activity creation can
	 * tell the data is already encoded and skip it.
	 */
	private static String mEncodedProductdata; // 已编码的游戏自定义信息，不再重复编码
	public static String mproductName; // 订单名称
	public static String mAmount; // 订单金额
	public static String mgamecode; // 游戏code
	public static String mcode; // 登录验证code
	/**
	 * Rebuilt on every onCreate from getPhoneState as JSON, then Base64 with URL-unsafe characters
	 * swapped.
	 */
	public static String mphonestate; // 手机信息
	public static String mappkey; // 游戏appkey

	/**
	 * Per-instance handles filled in onCreate through the helpers' getInstance factories.
	 */
	public Oro_DBHelper userdbhelper;
	public Oro_DBHelper_Msg msgDbHelper; // 消息表

	/**
	 * 游戏登陆后回传游戏账号信息
	 * 
	 * @param userId
	 *            登陆成功后的userId
	 */
	public static void setOrouserinfo(String userId) {
		// setResponseDataToExit writes the same field, so whichever setter runs last decides the
		// user id.
		mUserId = userId;
	};

	/**
	 * 登陆验证后回传游戏账户信息
	 * 
	 * @param code
	 *            登陆验证成功返回的相关信息
	 * @param mResponseDataToLogin
	 *            登陆验证返回函数对象
	 */
	public static void SetResponseDataToLogin(String code,
			Oro_ResponseDataToLogin mResponseDataToLogin) {
		// The parameter shadows the static field of the same name, which is why the next line
		// qualifies it with the class.
		mcode = code;
		Oro_BaseActivity.mResponseDataToLogin = mResponseDataToLogin;
	};

	/**
	 * 推出接口回传游戏账户信息
	 * 
	 * 
	 * @param responseDataToExit
	 *            推出接口返回监听函数对象
	 */
	public static void setResponseDataToExit(
			String servercode, String userid,
			Oro_ResponseDataToExit responseDataToExit) {
		// The exit dialog signs its logout request with these values and calls this listener once
		// the server accepts the logout.
		mServercode = servercode;
		mUserId = userid;
		mResponseDataToExit = responseDataToExit;
		
	};

	/**
	 * 支付回调接口
	 * 
	 * @param resultcode
	 *            支付状态，int类型：PAYSUCCESS(支付成功)、PAYFAIL(支付失败)、
	 *            PAYCANCEL(支付取消)、PAYING(支付中)
	 * @param responseDataToPay
	 *            用于支付业务的监听接口
	 */
	public static void setOro_ResponseDataToPay(int resultcode,
			Oro_ResponseDataToPay responseDataToPay) {
		// Keeps the pay listener for the payment screens; the log line prints the listener's
		// toString.
		mResponseDataToPay = responseDataToPay;
		Log.i("Oro", "支付topay"+mResponseDataToPay);
	};

	/** 是否实名认证允许登陆 */
	public static Boolean isAntiAddiction = false;
	/** 判断要不要弹出实名认证框 */
	public static Boolean bindidcardactivityisshow = false;

	/**
	 * Shared timer slots, null until some screen assigns them.
	 */
	public static Timer mTimer = null;
	public static TimerTask mTimerTask = null;

	/**
	 * The orientation is requested and the database helpers are fetched before super.onCreate; the
	 * shared context, the floating view and the metadata values are set only after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 屏幕横竖屏的控制
		String screenConfig = Oro_MetaDataUtil.getMetaDataValue(
				"screenConfig", this);
		Log.i("wgq", "screenConfig=" + screenConfig);
		// Substring match, so any value containing LANDSCAPE or PORTRAIT counts; a value
		// containing neither leaves the orientation as declared. The screenConfig value must not
		// be null here.
		if (screenConfig.contains("LANDSCAPE")) {
			Log.i("wgq", "LANDSCAPE");
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (screenConfig.contains("PORTRAIT")) {
			Log.i("wgq", "PORTRAIT");
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Fetched before super.onCreate so they are ready for subclass code that runs as soon as
		// super returns.
		userdbhelper = Oro_DBHelper.getInstance(this);
		msgDbHelper = Oro_DBHelper_Msg.getInstance(this);
		super.onCreate(savedInstanceState);

		mContext = this;
		// 创建浮点，单例
		floatview = KysdFloatingView.createView(this);
		// Runs after the floating view exists; it refreshes mphonestate and the anti-addiction
		// flag every time an SDK screen opens.
		initDatas();

	}

	/**
	 * 初始化方法
	 */
	private void initDatas() {

		// Subclasses send mgamecode in their requests and sign them with mappkey.
		mappkey = Oro_MetaDataUtil.getMetaDataValue("OroGameSDK_AppKey", this);
		mgamecode = Oro_MetaDataUtil.getMetaDataValue("GameCode", this);
		// 获取手机的各种信息
		Oro_PhoneState phonestate = getPhoneState();
		// 转json
		mphonestate = Oro_JSONHelper.toJSON(phonestate);
		// base64编码
		mphonestate = Oro_android_Util.getBASE64(mphonestate)
				.replace('+', '*').replace('/', '-').replace('=', '.')
				.replaceAll("\r|\n", "").trim();

		// Encodes only non-empty data that differs from the last encoded result, so opening
		// several SDK screens in a row does not encode it twice. It uses the same scheme as
		// phonestate: Base64, then + becomes *, / becomes - and = becomes ., with line breaks
		// removed. For example, a Base64 tail "ab+/==" turns into "ab*-..".
		if (mProductdata != null && !mProductdata.equals("") && !mProductdata.equals(mEncodedProductdata)) {

			// base64编码
			mProductdata = Oro_android_Util.getBASE64(mProductdata)
					.replace('+', '*').replace('/', '-').replace('=', '.')
					.replaceAll("\r|\n", "").trim();
			// Remembered for the check above on the next creation.
			mEncodedProductdata = mProductdata;
		}

		// The metadata must be an integer string, or parseInt throws NumberFormatException. Only 1
		// turns the real-name check on; any other number, such as 0 or 2, turns it off.
		int AntiAddiction_IsStart = Integer.parseInt(Oro_MetaDataUtil
				.getMetaDataValue("AntiAddiction_IsStart",
						getApplicationContext()));
		if (AntiAddiction_IsStart == 1) {
			isAntiAddiction = true;
		} else {
			isAntiAddiction = false;
		}
	}

	/**
	 * 返回包装的PhoneState类
	 * 
	 * @return
	 */
	private Oro_PhoneState getPhoneState() {

		// Gathers device id, subscriber id, Wi-Fi MAC, model, total memory, screen size and
		// maximum CPU frequency into one Oro_PhoneState, which initDatas turns into JSON; the
		// telephony calls need the platform's phone-state permission.
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Oro_PhoneState phoneState = new Oro_PhoneState();
		// //设备号
		phoneState.setImei(mTm.getDeviceId());
		// //获取Iesi
		phoneState.setIesi(mTm.getSubscriberId());

		// wifi method
		// //获取WifiManager
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// //获取WifiInfo
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// //获取Mac
		phoneState.setMac(wifiInfo.getMacAddress());
		// android method
		// //设备型号
		phoneState.setPhoneType(Build.MODEL);
		// //总内存
		String ramMax = Formatter.formatFileSize(this,
				Oro_android_Util.getTotalMemory(this));
		// Stored as a human-readable size string from Formatter rather than a raw byte count.
		phoneState.setRam_max(ramMax);
		WindowManager wm = getWindowManager();
		// //宽度
		int width = wm.getDefaultDisplay().getWidth();
		// //高度
		int height = wm.getDefaultDisplay().getHeight();

		// Taken from the default display in its current rotation, so width and height swap between
		// portrait and landscape.
		phoneState.setScreenWidth(width);
		phoneState.setScreenHight(height);
		// //CPU
		phoneState.setCpu_max(Oro_android_Util.getMaxCpuFreq());

		return phoneState;

	}

	/**
	 * 设置登陆回调相关的数据
	 * 
	 * @param code
	 *            第一次登陆成功返回的code
	 * @param state
	 *            登陆过程中登陆验证成功返回相同字段
	 */
	public String getChannelData(String code, String state) {

		// Joins both values with a pipe: code "abc" and state "xyz" give "code=abc|state=xyz", and
		// a null shows up as the text "null".
		String data = "code=" + code + "|" + "state=" + state;

		return data;

	}

	@SuppressWarnings("unused")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any exception thrown while handling the change is caught and ignored.
		try {
			super.onConfigurationChanged(newConfig);
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				@SuppressWarnings("unused")
				int screenOrientation = getResources().getConfiguration().orientation;
			}
		} catch (Exception ex) {

		}
	}

	/** 金额转换 分、元转换 */
	public String conversionValuation(String Amount) {

		// Treats the input as fen and returns yuan: "1234" gives "12.34" and "100" gives "1.0",
		// since String.valueOf(double) keeps at least one decimal. A non-numeric input makes
		// Double.valueOf throw NumberFormatException.
		double Amount_double = Double.valueOf(Amount);
		Amount_double = Amount_double / 100;
		String Amount_str = String.valueOf(Amount_double);
		return Amount_str;
	}

	/**
	 * 生命周期方法
	 */
	public void Start(Context context) {
		// Lifecycle hooks for the game to call: Start, Restart and Resume show the floating view,
		// Stop and Pause hide it, and Create and Destroy do nothing.
		floatview.addKysdFloatingView();
	}

	public void Create(Context context) {

	}

	public void Restart(Context context) {
		floatview.addKysdFloatingView();
	}

	public void Resume(Context context) {
		floatview.addKysdFloatingView();
	}

	public void Stop(Context context) {
		floatview.removeKysdFloatingView();
	}

	public void Pause(Context context) {
		floatview.removeKysdFloatingView();
	}

	public void Destroy(Context context) {

	}

	/**
	 * Endpoints for the account, OAuth, anti-addiction, news and payment services; subclasses
	 * append "?" and the signed parameter string and send a GET.
	 */
	public static String CAPTCHA_IMAGE_URL = "http://account.gamesdk.example/Captcha/GetValidateCode"; // 验证码
	public static String Bind_URL = "http://oauth2.gamesdk.example/OAuth2/Bind"; // 绑定
	public static String AddIDCardURL = "http://sdk.account.gamesdk.example/IDCardBind/AntiAddiction"; // 实名认证接口(所有)
	public static String FINISH_URL = "http://oauth2.gamesdk.example/OAuth2/LoginOut"; // 退出
	public static String FINDPWDCODEURL = "http://oauth2.gamesdk.example/OAuth2/sendmobilecode"; // 忘记密码发送短信
	public static String YANZHENGMACODEURL = "http://oauth2.gamesdk.example/OAuth2/verifyretrievepwdcode"; // 忘记密码
	public static String GxRigisterSubmitURL = "http://oauth2.gamesdk.example/OAuth2/Register"; // 注册
	public static String OPENSDK_URL = "http://oauth2.gamesdk.example/OAuth2/OpenSDK";//平台游戏激活接口
	public static String LOGIN_URL = "http://oauth2.gamesdk.example/OAuth2/Authoriza"; // 登陆
	public static String QuickAuthoriza_URL ="http://oauth2.gamesdk.example/OAuth2/QuickAuthoriza"; // 游客登录接口
	public static String GetIdCode_URL ="http://sdk.account.gamesdk.example/IDCardBind/GetIdCodeInfo"; // 身份证验证码
	public static String VerifyCode_URL ="http://oauth2.gamesdk.example/OAuth2/sendmobilecode"; // 发送手机短信验证码
	public static String REGISTER_URL ="http://oauth2.gamesdk.example/OAuth2/MobileRegister";//注册地址
	public static String GetSDKNewMSG_URL ="http://sdk.account.gamesdk.example/SDKNewsInfo/GetSdkNewsInfo"; // 获取新消息
	public static String GetPaymentRecord_URL ="http://anysdk.gamesdk.example/Order/GetAnySdkOrderByUserId"; // 获取充值记录
	public static String RETRIEVEPWD_URL ="http://oauth2.gamesdk.example/OAuth2/retrievepwd"; //保存新密码接口
	public static String SUBMITNEWPWDURL ="http://oauth2.gamesdk.example/OAuth2/ChangePasswordV2";
	public static String PAYMETHOD_URL ="http://sdkpay.gamesdk.example/paymethod/GetPayMethodsByGameCode";//获取支付类型列表
	public static String PAYORDER_URL ="http://sdkpay.gamesdk.example/order/GetPayOrder"; //****支付接口****
	public static String PAYALIORDER_URL_V2 ="http://sdkpay.gamesdk.example/AlipayV2/CreateContentV2"; //新支付宝 支付接口*********
	public static String HUIPAYINIT ="http://sdkpay.gamesdk.example/HeePay/PayInit";//汇付支付申请
	public static String SUBMITCODE_URL ="http://Spread.gamesdk.example/Login/GetUserInfoByCode";
}
