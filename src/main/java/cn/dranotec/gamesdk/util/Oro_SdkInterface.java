package cn.dranotec.gamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.dranotec.gamesdk.activity.Oro_BaseActivity;
import cn.dranotec.gamesdk.activity.Oro_Exit_Activity;
import cn.dranotec.gamesdk.activity.Oro_LoginActivity;
import cn.dranotec.gamesdk.activity.Oro_payMain_Activity;

/**
 * Kysdsdk调用接口类
 */
public class Oro_SdkInterface {

	/**
	 * Kysdsdk登录接口
	 * @param context 上下文
	 * @param oro_responseDataToLogin 登录回调接口
	 */
	public static void doKysdSdkLogin(Context context,Oro_ResponseDataToLogin oro_responseDataToLogin){

		// The callback is stored statically on the activity before it starts, so it is in place
		// when the activity runs; keep this order.
		Oro_LoginActivity.setOro_ResponseDataToLogin(oro_responseDataToLogin);
		Log.i("demo","111111111111"+context);
		Log.i("demo","222222222222"+oro_responseDataToLogin);
		Intent intent = new Intent(context,Oro_LoginActivity.class);
		// context should be an Activity, because the intent sets no FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(intent);
	}


	/**
	 * Kysdsdk登录接口
	 * @param context  上下文
	 * @param oro_ResponseDataToLoginCheckIDCard 登录回调接口（包含身份证校验结果的回调接口）
	 */
	public static void doKysdSdkLoginCheckIDCard(Context context,Oro_ResponseDataToLoginCheckIDCard oro_ResponseDataToLoginCheckIDCard){

		// Registers the ID-card variant on the same activity that doKysdSdkLogin opens.
		Oro_LoginActivity.setOro_ResponseDataToLoginCheckidcard(oro_ResponseDataToLoginCheckIDCard);
		Log.i("demo","111111111111"+context);
		Log.i("demo","222222222222" + oro_ResponseDataToLoginCheckIDCard);
		Intent intent = new Intent(context,Oro_LoginActivity.class);
		context.startActivity(intent);
	}


	/**
	 * Kysdsdk退出接口
	 * @param context  上下文
	 * @param servercode 服务器编号
	 * @param userId 用户ID
	 * @param responseDataToExit 退出回调函数
	 */
	public static void doKysdSdkExit(Context context,String servercode, String userId, Oro_ResponseDataToExit responseDataToExit){
		// servercode and userId are stored with the callback before the exit activity starts.
		Oro_Exit_Activity.setResponseDataToExit(servercode,userId,responseDataToExit);
		Intent intent = new Intent(context, Oro_Exit_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * 保存用户信息
	 * @param userId 用户ID
	 */
	public static void saveuserinfo(String userId){
		Oro_Exit_Activity.setOrouserinfo(userId);
	}


	/**
	 * Kysdsdk充值接口
	 * @param context  上下文
	 * @param gamecode 游戏编号
	 * @param gameorderno 游戏订单号
	 * @param userid 用户ID
	 * @param servercode 服务器编号
	 * @param productid  商品id
	 * @param productdata  商品附加参数
	 * @param productName  商品名称
	 * @param amount 金额
	 * @param responseDataToPay 充值回调函数
	 * 
	 */
	public static void doKysdSdkPay(Context context,String gamecode,String gameorderno,String userid,String servercode, String productid,String productdata,String productName,String amount,Oro_ResponseDataToPay responseDataToPay ){
		// All order data is stored statically before the activity starts; amount stays a String
		// and is passed unchanged.
		Oro_payMain_Activity.setOro_PayData(gamecode,gameorderno,userid,servercode,productid,productdata,productName,amount,responseDataToPay);
		Log.i("oro","responseDataToPay"+responseDataToPay);
		Intent intent = new Intent(context,Oro_payMain_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * Kysdsdk获取SDK版本接口
	 */
	public static String GetSDKVersion(){
		// Decimal string of the int SDKVersion; for example, 12 gives "12".
		return Integer.toString(Oro_BaseActivity.SDKVersion);
	}
}
