/*
 * Shows a draggable overlay button, added straight to the WindowManager as a TYPE_PHONE window,
 * that opens a panel of account shortcuts. createView builds one shared instance. Its constructor
 * inflates the layout, wires the panel buttons and reads the last saved position, and
 * addKysdFloatingView and removeKysdFloatingView attach and detach it. Touches go through
 * MyViewTouchListener: a drag moves the window, and a release with little movement toggles the
 * panel. Every release also snaps the button to the left or right edge and stores its position in
 * the floating_window_config preferences. The context, window parameters, root view and attached
 * flag are static, so all instances share them.
 */
package cn.dranotec.gamesdk.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.dranotec.gamesdk.activity.Oro_BangDActivity;
import cn.dranotec.gamesdk.activity.Oro_LogOutActivity;
import cn.dranotec.gamesdk.activity.Oro_RecommendCodeActivity;
import cn.dranotec.gamesdk.activity.Oro_new_Personal_Activity;
import cn.dranotec.gamesdk.activity.Oro_notifipwd_activity;
import cn.dranotec.gamesdk.util.Oro_DBHelper;
import cn.dranotec.gamesdk.util.Oro_MResource;

public class KysdFloatingView extends View {

	/**
	 * Set by createView before construction; the userdbhelper field initializer and every click
	 * handler read it.
	 */
	private static Context mContext;
	
	private static LayoutInflater mInflater;
	private static View mMemoryView;
	/**布局属性对象*/
	private static WindowManager.LayoutParams mParamsMemory;
	public static WindowManager mWindowManager;
	RelativeLayout containner ;
	LinearLayout ll_content;
	ImageView right_logo,left_logo,bangfloat,notififloat,safequite,award,personal;
	/**
	 * This initializer runs during construction, after super(), so it sees whatever mContext holds
	 * at that moment; createView assigns mContext first for that reason.
	 */
	public Oro_DBHelper userdbhelper = Oro_DBHelper.getInstance(mContext);

	public boolean isfacous = false;
	private SharedPreferences mConfig;
	/**
	 * Static, so it tracks whether the shared mMemoryView is attached, whichever instance adds or
	 * removes it.
	 */
	private static boolean isMemoryAdded;
	/**
	 * Screen size in pixels, read once in the constructor and used to pin x to plus or minus half
	 * the width.
	 */
	private int mWidth;
	private int mHeight;
	public int totalNum = 0;
	public static int smsNum = 0;
	public static int phoneNum = 0;
	private Boolean isLeft;
	private static final String FLOATING_CONFIG_PREFERENCE_NAME = "floating_window_config";
	
	public static KysdFloatingView instance;
	
	private KysdFloatingView(Context context) {
		this(context, null);
	}

	/**
	 * Detaches the window and drops the cached instance, so the next createView call builds a
	 * fresh view with the context it is given.
	 */
	public void recycle(){
		removeKysdFloatingView();
		instance = null;
	}
	
	/**
	 * Returns the cached instance, so the context is ignored after the first call. recycle()
	 * takes the view off the window and clears this reference.
	 */
	public static KysdFloatingView createView(Context context){
		if(instance == null){
			mContext = context;
			instance = new KysdFloatingView(context);
		}
		return instance;
	}
	public KysdFloatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWindowManager =  (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE); 
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mConfig = context.getSharedPreferences(FLOATING_CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE);
		mMemoryView = containner;
		final DisplayMetrics dm = getResources().getDisplayMetrics();
     	mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
		createKysdFloatingView();
	}
	
	private void createKysdFloatingView() {
        // Inflated without a parent because it becomes the root of its own window; each
        // findViewById below searches this tree, with ids resolved by name at run time.
        mMemoryView = mInflater.inflate(Oro_MResource.getIdByName(mContext, "layout","zytx_floating"), null);
        
        ll_content = (LinearLayout) mMemoryView.findViewById(Oro_MResource.getIdByName(mContext, "id","kysd_float_ll_content"));
        right_logo = (ImageView) mMemoryView.findViewById(Oro_MResource.getIdByName(mContext, "id","kysd_float_logo_right"));
        left_logo = (ImageView) mMemoryView.findViewById(Oro_MResource.getIdByName(mContext, "id","kysd_float_logo_left"));
       // ImageView.setAlpha(int) takes 0 to 255, so 0x3c (60) leaves the right logo at about 24
       // percent opacity.
       right_logo.setAlpha(0x3c);
        
        bangfloat=(ImageView) mMemoryView.findViewById(Oro_MResource.getIdByName(mContext, "id","zytx_bang_floating"));
        notififloat=(ImageView) mMemoryView.findViewById(Oro_MResource.getIdByName(mContext, "id","zytx_notifi_floating"));
        safequite=(ImageView) mMemoryView.findViewById(Oro_MResource.getIdByName(mContext, "id","zytx_safequite_floating"));
		award=(ImageView) mMemoryView.findViewById(Oro_MResource.getIdByName(mContext, "id","zytx_safequite_award"));
        personal=(ImageView) mMemoryView.findViewById(Oro_MResource.getIdByName(mContext, "id","zytx_personal_floating"));
        
        personal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the personal screen only when a last user exists; the panel closes either
				// way.
				String[] userinfo = userdbhelper.GetLastUser();
				if(userinfo!=null){
					Intent intent =new Intent();
					intent.setClass(mContext, Oro_new_Personal_Activity.class);
					// NEW_TASK is required because mContext need not be an Activity when it starts
					// one.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
				setLinearLayout(false);
			}
		});
        bangfloat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String[] userinfo =userdbhelper.GetLastUser();
				if(userinfo!=null){
					// A quick user opens binding. Otherwise, if any user exists, a toast says the
					// account is already bound and the early return leaves the panel open.
					if(userdbhelper.HasQuickUser()){
						Intent intent =new Intent();
						intent.setClass(mContext, Oro_BangDActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}else{
						if(userdbhelper.HasUsers()){
							Toast.makeText(mContext,
									"您已绑定账号，无需再次绑定！！",
									Toast.LENGTH_SHORT).show();
							return;
						}											
					}
				}
				setLinearLayout(false);
			}
		});
        notififloat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String[] userinfo =userdbhelper.GetLastUser();
				if(userinfo!=null){
					// The reverse check: a quick user gets a bind-first toast and the panel stays
					// open, while any other user opens Oro_notifipwd_activity.
					if(userdbhelper.HasQuickUser()){						
						 Toast.makeText(mContext,
								 "您未绑定账号，请先绑定账号！！",
									Toast.LENGTH_SHORT).show();
						 return;
					}
						Intent intent =new Intent();
						intent.setClass(mContext, Oro_notifipwd_activity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
				}
				setLinearLayout(false);
			}
		});
       
        safequite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String[] userinfo =userdbhelper.GetLastUser();
				if(userinfo!=null){
					// userinfo[0] from GetLastUser is passed as the exiting account before the
					// logout screen starts; with no last user nothing happens and the panel keeps
					// its state.
					Oro_LogOutActivity.setResponseDataToExit("1",
							userinfo[0], null);
					Intent intent =new Intent();
					intent.setClass(mContext, Oro_LogOutActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					setLinearLayout(false);
				}	
				
			}
		});
        
        // 推荐码
        award.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Unlike the other buttons, this one starts the recommend-code screen without
				// looking up a user.
				Intent intent =new Intent();
				intent.setClass(mContext, Oro_RecommendCodeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				setLinearLayout(false);
			
				
			}
		});
        //悬浮窗的窗口参数
        mParamsMemory = new WindowManager.LayoutParams();
        mParamsMemory.type = WindowManager.LayoutParams.TYPE_PHONE;
        mParamsMemory.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input with the window underneath while this overlay still
        // receives touches.
        mParamsMemory.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParamsMemory.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParamsMemory.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Defaults when nothing is saved are x = mWidth/2 and y = -mHeight/4, e.g. 540 and -480 on
        // a 1080x1920 screen.
        mParamsMemory.x = mConfig.getInt("memory_lastx", mWidth/2);
        mParamsMemory.y = mConfig.getInt("memory_lasty", -mHeight/4);
        // Only the sign of the saved x matters: any positive value becomes +mWidth/2 with the
        // right logo shown, and anything else, 0 included, becomes -mWidth/2 with the left logo.
        if(mParamsMemory.x > 0){
        	mParamsMemory.x = mWidth/2;
        	right_logo.setVisibility(View.VISIBLE);
        	left_logo.setVisibility(View.GONE);
        	isLeft = true;
        }else{
        	mParamsMemory.x = -mWidth/2;
        	right_logo.setVisibility(View.GONE);
        	left_logo.setVisibility(View.VISIBLE);
        	isLeft = false;
        }
        
        mMemoryView.setOnTouchListener(MyViewTouchListener);
	}
	
	/**手指触屏的监听*/
	OnTouchListener  MyViewTouchListener = new OnTouchListener() {
		
		
		// Gesture state: raw finger position and window offset captured at ACTION_DOWN, which MOVE
		// and UP measure against.
		int lastX;
		int lastY;
		int paramX, paramY;
		int endX, endY;
		
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//觸摸位置信息
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				//用於触屏时的参数
				paramX = mParamsMemory.x;
				paramY = mParamsMemory.y;
				// Stores the start offset under paramX/paramY; commit writes synchronously on each
				// press.
				SharedPreferences.Editor editors = mConfig.edit();
				editors.putInt("paramX", paramX);
				editors.putInt("paramY", paramY);
				editors.commit();
				setimagesrc(true);
				break;
			case MotionEvent.ACTION_UP:
			       Toast.makeText(mContext, "弹起", Toast.LENGTH_SHORT).show();
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				//抬起时的触摸点
				endY = (int) event.getRawY();
				endX = (int) event.getRawX();
				
				Log.v("SDK","x = "+dx+" , Math.abs(dx) = "+Math.abs(dx));
				Log.v("SDK","y = "+dy+" , Math.abs(dy) = "+Math.abs(dy));
				// A tap is a release within 20 pixels of the press on both axes, e.g. dx=5,
				// dy=-12. It opens the panel only when the panel is closed, while any drag, or a
				// tap on an open panel, closes it.
				if(Math.abs(dx)<= 20 && Math.abs(dy)<=20 && !isfacous){
					setLinearLayout(true);
				}else{
					setLinearLayout(false);
				}
				// Snapping runs before the position is saved, so memory_lastx holds plus or minus
				// mWidth/2 for the next creation.
				showSideMsg(v);
				setimagesrc(false);
				SharedPreferences.Editor editor = mConfig.edit();
				editor.putInt("memory_lastx", mParamsMemory.x);
			 	editor.putInt("memory_lasty", mParamsMemory.y);
			 	editor.commit();
				break;
			case MotionEvent.ACTION_MOVE:
				
				int tdx = (int) event.getRawX() - lastX;
				int tdy = (int) event.getRawY() - lastY;
				
				endY = (int) event.getRawY();
				//图标位置更新
				mParamsMemory.x = paramX+tdx;
				mParamsMemory.y = paramY+tdy;
				
				//通知WindowManager更新视图
				try {
					// updateViewLayout throws this when the view is not attached to the window
					// manager; the move is then dropped.
					mWindowManager.updateViewLayout(mMemoryView, mParamsMemory);
				} catch (IllegalArgumentException e) {
				}
				break;
			default:
				break;
			}
			// Returning true consumes ACTION_DOWN, which keeps the rest of the gesture coming to
			// this listener.
			return true;
		}
	};

	/**
	 * Keeps isfacous equal to the panel's visibility, which the tap test in ACTION_UP depends on.
	 */
	private void setLinearLayout(Boolean facous) {
		if(facous){
			ll_content.setVisibility(View.VISIBLE);
			isfacous = true;
		}else{
			ll_content.setVisibility(View.GONE);
			isfacous = false;
		}
	}
	/**
	 * On press both logos get oro_logo1; on release only the one chosen by isLeft is reset.
	 */
	private void setimagesrc(Boolean isDown){
		if(isDown){
			right_logo.setImageResource(Oro_MResource.getIdByName(mContext, "drawable","oro_logo1"));
			left_logo.setImageResource(Oro_MResource.getIdByName(mContext, "drawable","oro_logo1"));
		}else{
			if(isLeft){
				left_logo.setImageResource(Oro_MResource.getIdByName(mContext, "drawable","logo_l"));
			}else{
				right_logo.setImageResource(Oro_MResource.getIdByName(mContext, "drawable","logo_r"));
			}
		}
	}
	
	/**添加视图到WindowManager*/
	public void addKysdFloatingView() {
		// The static flag stops the same view being added twice, which WindowManager rejects.
		if (!isMemoryAdded) {
			mWindowManager.addView(mMemoryView, mParamsMemory);
			isMemoryAdded = true;
		}
	}
	
	/**从WindowManager移去视图*/
	public void removeKysdFloatingView() {
		if (isMemoryAdded) {
			// A removal failure is ignored and the flag still clears, so a later add can try
			// again.
			try {
				mWindowManager.removeView(mMemoryView);
			} catch (IllegalArgumentException e) {
			}
			isMemoryAdded = false;
		}
		
	}

	/**把悬浮窗贴到最近的屏幕边缘*/
	public void showSideMsg(View v){
		
		// Same sign rule as in createKysdFloatingView, applied after each release.
		if(mParamsMemory.x > 0){//在界面右侧
			mParamsMemory.x = mWidth/2;
			Log.v("sdk","右mParamsMemory.x = "+mParamsMemory.x);
        	right_logo.setVisibility(View.VISIBLE);
        	left_logo.setVisibility(View.GONE);
        	isLeft = false;
		}else{//在界面左侧
			mParamsMemory.x = -mWidth/2;
			Log.v("sdk","左mParamsMemory.x = "+mParamsMemory.x);
        	right_logo.setVisibility(View.GONE);
        	left_logo.setVisibility(View.VISIBLE);
        	isLeft = true;
		}
		// isShown is false when the view is not attached, where updateViewLayout would throw.
		if (mMemoryView.isShown()) {
			mWindowManager.updateViewLayout(mMemoryView, mParamsMemory);
		}
	}
	
	/**设置view的margins*/
	public void setLayout(View view,int x,int y) {
	    // Copies the view's current layout params, so the view must already have some. Margins
	    // become left=x, top=y, right=x+width and bottom=y+height, e.g. x=10, y=20 and width 100
	    // give 10, 20, 110 and 20+height.
	    ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(view.getLayoutParams());
	    margin.setMargins(x, y, x+margin.width, y+margin.height);
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
	    view.setLayoutParams(layoutParams);
	}
	
	
}
