/*
 * Handles only broadcasts whose action is exactly "Action.Alarm". For those it writes a verbose
 * log entry, prints to standard output and shows a long toast; any other action is ignored.
 */
package cn.dranotec.gamesdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class Oro_AlarmBroadcastReceiver  extends  BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("Action.Alarm".equals(intent.getAction())) {
			Log.v("zytx","事件开始执行");
			// 接受广播事件，做自己的处理
			System.out.println("闹钟事件发生了！");
			// 可以用个提示框显示提示示例
			Toast.makeText(context, "闹钟事件发生了！", Toast.LENGTH_LONG).show();
		}
	}

}
