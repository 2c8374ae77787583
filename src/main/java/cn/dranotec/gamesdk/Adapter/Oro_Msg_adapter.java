/*
 * Feeds a list of Oro_MsgInfo messages to a list widget, one row per message showing its title and
 * content. The widget asks getCount for the row total and then calls getView for each visible
 * position. getView reuses a recycled row when one is passed in and otherwise inflates the
 * "msglist" layout, then fills both text views from the message at that position.
 */
package cn.dranotec.gamesdk.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dranotec.gamesdk.domain.Oro_MsgInfo;
import cn.dranotec.gamesdk.util.Oro_MResource;

import java.util.List;

public class Oro_Msg_adapter extends BaseAdapter {
	/**
	 * The caller's list is kept as the same object and read on every call, so later edits to it
	 * appear when the widget next asks for rows.
	 */
	private List<Oro_MsgInfo> msgList;
	private Context context;
	private LayoutInflater layoutinflater = null;

	public Oro_Msg_adapter(List<Oro_MsgInfo> msgList, Context context) {
		this.msgList = msgList;
		this.context = context;
		layoutinflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return msgList.size();
	}

	@Override
	public Object getItem(int position) {

		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id, so an id stays tied to an item only while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row to reuse; inflating with a null parent
		// drops the layout's root layout params.
		if (convertView == null) {
			// 列表项的布局文件
			convertView = layoutinflater.inflate(
					Oro_MResource.getIdByName(context, "layout",
							"msglist"), null);

		}
		//获取每个对象的Info，然后取出他的某个值，赋给下面某个控件，实现显示对象值。
		Log.i("zytx", "getposition：" + position);
		Oro_MsgInfo msginfo = msgList.get(position);
		Log.i("zytx", "################" + msginfo.getId());
		// 拿到控件
		TextView tv_msgTitle = (TextView) convertView
				.findViewById(Oro_MResource.getIdByName(context, "id",
						"tv_msgtitle"));
		TextView tv_msgContent = (TextView) convertView
				.findViewById(Oro_MResource.getIdByName(context, "id",
						"tv_msgcontent"));
		tv_msgTitle.setText(msginfo.getTitle());
		Log.i("zytx", "####getTitle"+msginfo.getTitle());
		tv_msgContent.setText(msginfo.getContent());
		Log.i("zytx", "####getContent"+msginfo.getContent());
		return convertView;
	}
}
