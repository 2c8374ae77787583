/*
 * Shows a list of account name strings, one per row, in a list widget. Each getView call reuses
 * the recycled row or inflates the "zytx_username_list" layout, then writes the string at that
 * position into the "usernamelistlist" text view. getItem hands back the plain String, so a click
 * handler can read the name directly.
 */
package cn.dranotec.gamesdk.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dranotec.gamesdk.util.Oro_MResource;

import java.util.ArrayList;

public class Oro_UserName_adapter extends BaseAdapter {
	private ArrayList<String> allFormalAccount;
	private Context context;
	private LayoutInflater layoutinflater = null;

	public Oro_UserName_adapter(ArrayList<String> allFormalAccount, Context context) {
		this.allFormalAccount = allFormalAccount;
		this.context = context;
		layoutinflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return allFormalAccount.size();
	}

	@Override
	public Object getItem(int position) {

		return allFormalAccount.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row id equals position, so it identifies an entry only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("sjj", "aaaaaaaaaaaaaa");
		// Only a null convertView triggers inflation; a recycled row has its text overwritten
		// below.
		if (convertView == null) {

			convertView = layoutinflater.inflate(
					Oro_MResource.getIdByName(context, "layout",
							"zytx_username_list"), null);

		}
		Log.i("sjj", "bbbbbbbbbbbbbbbbbbbbbbbbbb"+allFormalAccount);

		String usernamelist = allFormalAccount.get(position);
		Log.i("sjj", "ccccccccccccccccccc"+usernamelist);

		// 取出账号名，赋给下面的控件显示。

		TextView username = (TextView) convertView
				.findViewById(Oro_MResource.getIdByName(context, "id",
						"usernamelistlist"));
		Log.i("sjj", "ddddddddddddddd"+allFormalAccount);
		username.setText(usernamelist);

		return convertView;
	}
}
