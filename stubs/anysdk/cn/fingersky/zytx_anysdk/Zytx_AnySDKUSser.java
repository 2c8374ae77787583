// Stand-in for the channel sign-in SDK, which no registry serves: it keeps the context and the
// listener and, having no channel login, reports no user id.
package cn.fingersky.zytx_anysdk;

import android.content.Context;

import cn.fingersky.anyinterface.Zytx_AnySDKUserIDListener;

public class Zytx_AnySDKUSser {
	private static Zytx_AnySDKUSser instance;
	private Context context;
	private Zytx_AnySDKUserIDListener listener;

	public static Zytx_AnySDKUSser getInstance() {
		if (instance == null) {
			instance = new Zytx_AnySDKUSser();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void setUserIDListener(Zytx_AnySDKUserIDListener listener) {
		this.listener = listener;
	}
}
