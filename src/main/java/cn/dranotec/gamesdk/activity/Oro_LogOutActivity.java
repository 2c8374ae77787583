/*
 * Logout dialog that makes no server call: confirming removes any stored quick user, reports 1 to
 * the listener and closes, and cancelling only closes. The listener lives in a static field that
 * hides the base class field of the same name, so it must be set through setListener on this
 * class.
 */
package cn.dranotec.gamesdk.activity;

import android.os.Bundle;
import android.view.View;

import cn.dranotec.gamesdk.sdkinterface.Oro_SDKListener;
import cn.dranotec.gamesdk.util.Oro_DBHelper;
import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_UrlHelper;

/**
 * 这里是用户登出页面
 * 
 * 
 */
public class Oro_LogOutActivity extends Oro_BaseActivity {
	
	public static Oro_SDKListener mSDKlistener;
	
	private static Oro_LogOutActivity zytxsdk;
	public Oro_DBHelper userdbhelper;
	Oro_UrlHelper urlHelper = new Oro_UrlHelper();
	String paraString = "";
	private String[] userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  mContext=this;
		  // Fills this class's own userdbhelper, which hides the base field set in the base
		  // onCreate.
		  userdbhelper=Oro_DBHelper.getInstance(mContext);
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout",
				"zytx_dialog_logoff"));
		setFinishOnTouchOutside(false);
		
		
	}
	public static Oro_LogOutActivity getInstance(){
		if(zytxsdk == null){
			zytxsdk = new Oro_LogOutActivity();
		}
		return zytxsdk; 
	}
	
	/**
	 * 设置监听
	 */
	public void setListener(Oro_SDKListener zytxSDKListener){
		mSDKlistener = zytxSDKListener;
		
	}
	/**
	 * 确定的方法
	 * 
	 * @param view
	 */
	public void quite_yes_click(View view) {
		String[] userinfo = userdbhelper
				.GetLastUser();
		// With no stored user nothing happens and the dialog stays open.
		if (userinfo != null) {
			if (userdbhelper.HasQuickUser()) {
				userdbhelper.DeleteQuickUser();
			} 

			mSDKlistener.onCallBack(1);
			finish();
		}
		
		
	}
	
	/**
	 * 取消的方法
	 * 
	 * @param view
	 */
	public void quite_qx_click(View view) {
		finish();
	}
	
	

}
