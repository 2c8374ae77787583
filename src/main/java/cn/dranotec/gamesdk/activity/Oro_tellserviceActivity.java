/*
 * Shows a static contact-service screen whose only action closes it.
 */
package cn.dranotec.gamesdk.activity;

import android.os.Bundle;
import android.view.View;

import cn.dranotec.gamesdk.util.Oro_MResource;

public class Oro_tellserviceActivity extends Oro_BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(Oro_MResource.getIdByName(getApplication(),"layout","zytx_tellservice"));
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called from a layout onClick attribute, so it must stay public with one View parameter.
	 */
	public void ReturnGame(View view) {
		this.finish();
	}
}
