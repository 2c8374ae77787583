/*
 * Adapts a list of Oro_PaymentRecordInfo entries for a list widget, each row showing a record's
 * update date and amount. getView reuses a recycled row when given one and otherwise inflates the
 * "paymentrecordlist" layout. It then looks up the two text views by name on every call and fills
 * them from the record at the requested position.
 */
package cn.dranotec.gamesdk.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dranotec.gamesdk.domain.Oro_PaymentRecordInfo;
import cn.dranotec.gamesdk.util.Oro_MResource;

import java.util.List;

public class Oro_PaymentRecord_adapter extends BaseAdapter {
	/**
	 * The caller's list is stored as the same object, so changes made to it later are what
	 * getCount and getView read.
	 */
	private List<Oro_PaymentRecordInfo> recordList;
	private Context context;
	private LayoutInflater layoutinflater = null;

	public Oro_PaymentRecord_adapter(List<Oro_PaymentRecordInfo> recordList, Context context) {
		this.recordList = recordList;
		this.context = context;
		layoutinflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return recordList.size();
	}

	@Override
	public Object getItem(int position) {

		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position serves as the row id, so ids shift whenever records are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still carries the previous record's text; both fields are set below on
		// every call, so no old value survives.
		if (convertView == null) {

			convertView = layoutinflater.inflate(
					Oro_MResource.getIdByName(context, "layout",
							"paymentrecordlist"), null);

		}
		//获取每个对象的Info，然后取出他的某个值，赋给下面某个控件，实现显示对象值。

		Log.i("zytx", "getposition：" + position);
		Oro_PaymentRecordInfo recordinfo = recordList.get(position);
		Log.i("zytx", "################" + recordinfo.getUpdateDate());

		TextView tv_updattedate = (TextView) convertView
				.findViewById(Oro_MResource.getIdByName(context, "id",
						"tv_updattedate"));
		TextView tv_amount = (TextView) convertView
				.findViewById(Oro_MResource.getIdByName(context, "id",
						"tv_amount"));
		tv_updattedate.setText(recordinfo.getUpdateDate());
		Log.i("zytx", "####getTitle" + recordinfo.getUpdateDate());
		tv_amount.setText(recordinfo.getAmount());
		Log.i("zytx", "####getContent" + recordinfo.getAmount());
		return convertView;
	}
}
