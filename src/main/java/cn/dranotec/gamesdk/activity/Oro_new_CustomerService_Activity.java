/*
 * Personal-center screen showing the inherited mUserName, with icons that open other screens.
 * onCreate inflates the layout by name, binds the views and installs click listeners. The message,
 * gift and forum icons start their screen and finish this one. The customer-service icon and the
 * exit text start an activity with FLAG_ACTIVITY_NEW_TASK and leave this one open.
 */
package cn.dranotec.gamesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dranotec.gamesdk.util.Oro_MResource;

public class Oro_new_CustomerService_Activity extends Oro_BaseActivity {
	private Context mContext;
	private ImageView iv_Back;
	private ImageView iv_Personal;
	private ImageView iv_Message;
	private ImageView iv_Gift;
	private ImageView iv_Forum;
	private TextView tv_UserName;
	private TextView tv_Exit;
	private ImageView iv_Cs;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        
        // The layout and every view id are resolved by name at runtime through Oro_MResource, so
        // these names must exist in the resources.
        this.setContentView(Oro_MResource.getIdByName(this.getApplication(), "layout", "zytx_personalcenter"));
		
		iv_Personal = (ImageView) this.findViewById(Oro_MResource.getIdByName(this.getApplication(), "id", "iv_personal"));
    	iv_Message = (ImageView) this.findViewById(Oro_MResource.getIdByName(this.getApplication(), "id", "iv_message"));
    	iv_Gift = (ImageView) this.findViewById(Oro_MResource.getIdByName(this.getApplication(), "id", "iv_gift"));
    	iv_Forum = (ImageView) this.findViewById(Oro_MResource.getIdByName(this.getApplication(), "id", "iv_forum"));
		iv_Back = (ImageView) this.findViewById(Oro_MResource.getIdByName(this.getApplicationContext(), "id", "iv_back"));
		tv_Exit = (TextView) this.findViewById(Oro_MResource.getIdByName(this.getApplicationContext(), "id", "tv_exit"));
		iv_Cs = (ImageView) this.findViewById(Oro_MResource.getIdByName(this.getApplicationContext(), "id", "iv_cs"));
		tv_UserName = (TextView) this.findViewById(Oro_MResource.getIdByName(this.getApplicationContext(), "id", "tv_username"));
		// mUserName is not declared in this class and is read once here, so a later change to it
		// is not shown.
		tv_UserName.setText("会员账号："+mUserName);
		
		// Opens this same activity class again with FLAG_ACTIVITY_NEW_TASK and leaves the current
		// instance running.
		iv_Cs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();  
                intent.setClass(mContext, Oro_new_CustomerService_Activity.class);//要跳转的Activity  
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                mContext.startActivity(intent);//启动Activity 
			}
		});
		
	     // The exit screen is started on top, and this screen is not finished here.
	     tv_Exit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_Exit_Activity.class);	
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
		// Starts the target and then finishes, so pressing back in the target does not come back
		// here; the gift and forum listeners below follow the same pattern.
		iv_Message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();  
                intent.setClass(mContext, Oro_new_Message_Activity.class);//要跳转的Activity  
                mContext.startActivity(intent);//启动Activity 
                finish();
			}
		});
		
		iv_Gift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();  
                intent.setClass(mContext, Oro_RecommendCodeActivity.class);//要跳转的Activity  
                mContext.startActivity(intent);//启动Activity 
                finish();
			}
		});
		
		// The forum icon opens Oro_notifipwd_activity.
		iv_Forum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Oro_notifipwd_activity.class);
				mContext.startActivity(intent);
				finish();
			}
		});
    }
	/**
	 * Public with a single View parameter, so a layout onClick attribute can call it; it only
	 * finishes this screen.
	 */
	public void close_click(View view){
		finish();
	}
}
