// Stand-in for the channel sign-in SDK's user-id listener, which no registry serves.
package cn.fingersky.anyinterface;

public interface Zytx_AnySDKUserIDListener {
	public void onCallBack(String userID);
}
