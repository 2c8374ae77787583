/*
 * Shows the account hub: it loads its layout by name, fills the account label from the inherited
 * mUserName, and wires each item to open another SDK activity. The change-password text and the
 * personal and forum items all open Oro_notifipwd_activity, the message item opens
 * Oro_new_Message_Activity and the gift item opens Oro_RecommendCodeActivity, and each of these
 * then finishes this screen. Only the exit item leaves the hub open; it launches Oro_Exit_Activity
 * in a new task.
 */
package cn.dranotec.gamesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranotec.gamesdk.util.Oro_MResource;

/**
 * 安全中心
 */
public class Oro_new_SafeCenter_Activity extends Oro_BaseActivity {
	/**
	 * Holds this activity so the anonymous click listeners can use it as the Context for
	 * startActivity.
	 */
	private Context mContext;
	
	private ImageView iv_Personal;
	private ImageView iv_Message;
	private ImageView iv_Gift;
	private ImageView iv_Forum;
	private TextView tv_ChangePwd;
	private TextView tv_UserName;
	private TextView tv_Exit;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The layout and view ids are looked up by name through Oro_MResource, so each string must
		// match a resource name exactly.
		this.setContentView(Oro_MResource.getIdByName(getApplication(),"layout","zytx_safecenter"));

		iv_Personal = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_personal"));
		iv_Message = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_message"));
		iv_Gift = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_gift"));
		iv_Forum = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "iv_forum"));
		tv_ChangePwd = (TextView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "tv_changepwd"));
		tv_UserName = (TextView) findViewById(Oro_MResource.getIdByName(getApplicationContext(), "id", "tv_username"));
		tv_Exit = (TextView) findViewById(Oro_MResource.getIdByName(getApplicationContext(), "id", "tv_exit"));

		// mUserName is not declared here and comes from Oro_BaseActivity; it is read once, so a
		// later change of account does not refresh this label.
		tv_UserName.setText("会员账号：" + mUserName);

		/**
		 * 点击修改密码，跳转到相应的设置界面
		 */
		tv_ChangePwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_notifipwd_activity.class);
				mContext.startActivity(intent);
				// Finishing after the launch means Back from the password screen does not return
				// to this hub.
				finish();
			}
		});

		/**
		 * 点击个人认证item，跳转到相应的修改密码界面
		 */
		iv_Personal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_notifipwd_activity.class);
				mContext.startActivity(intent);
				finish();
			}
		});

		/**
		 * 点击退出账号，退出账号
		 */
		tv_Exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_Exit_Activity.class);
				// FLAG_ACTIVITY_NEW_TASK starts the exit screen in a new task, and since finish()
				// is not called the hub stays underneath it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

		/**
		 * 点击消息中心item，跳转到消息中心界面
		 */
		iv_Message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_new_Message_Activity.class);
				mContext.startActivity(intent);
				finish();
			}
		});

		/**
		 * 点击礼包卡激活item，跳转到推荐码界面
		 */
		iv_Gift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_RecommendCodeActivity.class);
				mContext.startActivity(intent);
				finish();
			}
		});
		
		/**
		 * 点击论坛item，跳转到相应的修改密码界面
		 */
		iv_Forum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_notifipwd_activity.class);
				mContext.startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Public with a single View parameter, which is the form a layout android:onClick attribute
	 * needs; it only closes the hub.
	 */
	public void close_click(View v) {
		this.finish();
	}
}
