/*
 * Acts as the personal centre hub: it shows the account name and sends taps to other screens. The
 * exit, safety centre and top-up history items open their screens on top and leave this one in
 * place. The message, gift and forum icons and the customer service handler finish this screen
 * after opening theirs. Every launch sets FLAG_ACTIVITY_NEW_TASK.
 */
package cn.dranotec.gamesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranotec.gamesdk.util.Oro_MResource;

//个人中心
public class Oro_new_Personal_Activity extends Oro_BaseActivity{

	private Context mContext;
	private ImageView iv_Personal, iv_Message, iv_Forum, iv_Gift;
	private TextView tv_SafeCenter, tv_Wallet, tv_Exit,tv_UserName;
	private ImageView iv_Back,iv_Cs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout", "zytx_personalcenter"));
		iv_Personal = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_personal"));
		iv_Message = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_message"));
		iv_Gift = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_gift"));
		iv_Forum = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_forum"));

		tv_SafeCenter = (TextView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "tv_safecenter"));
		tv_Wallet = (TextView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "tv_wallet"));
		iv_Back = (ImageView) findViewById(Oro_MResource.getIdByName(getApplicationContext(), "id", "iv_back"));
		tv_Exit = (TextView) findViewById(Oro_MResource.getIdByName(getApplicationContext(), "id", "tv_exit"));
		iv_Cs = (ImageView) findViewById(Oro_MResource.getIdByName(getApplicationContext(), "id", "iv_cs"));
		tv_UserName = (TextView) findViewById(Oro_MResource.getIdByName(getApplicationContext(), "id", "tv_username"));
		// Default label, built from the base activity's user name with the member-account prefix.
		tv_UserName.setText("会员账号：" + mUserName);

		//我要注册，传过来的用户名
		Intent intent = this.getIntent();
		// A username extra replaces the whole label, prefix included, so a newly registered name
		// shows bare.
		if (intent.getStringExtra("username") != null) {

			tv_UserName.setText(intent.getStringExtra("username"));
			Log.i("zytx", "注册成功的用户名" + intent.getStringExtra("username"));
		}

		tv_Exit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_Exit_Activity.class);
				// Exit, safety centre and top-up history never call finish, so going back returns
				// here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		//安全中心
		tv_SafeCenter.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_new_SafeCenter_Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		//充值记录
		tv_Wallet.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_new_PaymentRecord_Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		iv_Message.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_new_Message_Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				// Tab switches finish this screen so moving between tabs does not stack copies.
				finish();
			}
		});

		iv_Gift.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_RecommendCodeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				finish();
			}
		});

		iv_Forum.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_notifipwd_activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				finish();
			}
		});

	}
	
	/**
	 * Public with one View argument so a layout can bind it through android:onClick.
	 */
	public void close_click(View v)
	{
		finish();
	}
	
	/**
	 * Opens customer service and, like the tab icons, closes this screen.
	 */
	public void cs_click(View v)
	{
		Intent intent = new Intent();
		intent.setClass(mContext, Oro_new_CustomerService_Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		finish();
	}
}
