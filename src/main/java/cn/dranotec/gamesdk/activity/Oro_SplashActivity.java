/*
 * Shows a splash image that fades through an alpha animation loaded by resource name, then opens
 * the login screen when the animation ends. initview must run before initanim, because initanim
 * attaches the animation to the image found there. The listener callbacks on this class drive the
 * hand-off; only onAnimationEnd does any work.
 */
package cn.dranotec.gamesdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.dranotec.gamesdk.util.Oro_MResource;
import cn.dranotec.gamesdk.util.Oro_ResponseDataToLogin;

public class Oro_SplashActivity extends Oro_BaseActivity implements Animation.AnimationListener {
	private AlphaAnimation aa;
	private ImageView img;
	public static Oro_ResponseDataToLogin responseDataToLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Oro_MResource.getIdByName(getApplication(), "layout", "oro_act_splash"));
		initview();
		initanim();
	}
	private void initanim() {
		// The cast requires the "alpha_splash" resource to define a single alpha animation.
		aa = (AlphaAnimation) AnimationUtils.loadAnimation(this, Oro_MResource.getIdByName(getApplication(), "anim", "alpha_splash"));
		img.setAnimation(aa);
		aa.setAnimationListener(this);

	}
	private void initview() {
		img = (ImageView) findViewById(Oro_MResource.getIdByName(getApplication(), "id", "main_img"));
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Starts the login screen once the fade ends; this activity does not call finish here.
		Intent intent=new Intent(this, Oro_LoginActivity.class);
		startActivity(intent);
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {

	}


}
