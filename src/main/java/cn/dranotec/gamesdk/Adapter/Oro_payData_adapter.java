/*
 * Lists the available payment methods, one row per Oro_PayMethodsResultData, showing each method's
 * display name. The constructor logs the whole list, and getCount and getItem log on every call,
 * so the log grows with each layout pass. getView reuses a recycled row or inflates the
 * "zytx_pay_mothod_model" layout, then sets its text view to getShowName() of the item at that
 * position.
 */
package cn.dranotec.gamesdk.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dranotec.gamesdk.result.Oro_PayMethodsResultData;
import cn.dranotec.gamesdk.util.Oro_MResource;

import java.util.List;

public class Oro_payData_adapter extends BaseAdapter {
	private List<Oro_PayMethodsResultData> zPayMethodsResultDatas;
	private Context context;
	private LayoutInflater layoutinflater = null;

	public Oro_payData_adapter(
			List<Oro_PayMethodsResultData> zPayMethodsResultDatas,
			Context context) {
		this.zPayMethodsResultDatas = zPayMethodsResultDatas;
		Log.i("zytx", "$$$$$$$$$$$$$$$$$$$" + zPayMethodsResultDatas);
		this.context = context;
		layoutinflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		Log.i("zytx", "=========zPayMethodsResultDatas.size()：" +

		zPayMethodsResultDatas.size());
		return zPayMethodsResultDatas.size();
	}

	@Override
	public Object getItem(int position) {
		Log.i("zytx", "position：" + position);
		// Returns the data object itself, so a click handler can cast it back to
		// Oro_PayMethodsResultData to find which method was picked.
		return zPayMethodsResultDatas.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position is the row id; it stays tied to a method only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; its text is always replaced below.
		if (convertView == null) {
			// 支付方式列表项的布局文件
			convertView = layoutinflater.inflate(
					Oro_MResource.getIdByName(context, "layout",
							"zytx_pay_mothod_model"), null);

		}
		// 获取每个对象的Info，然后取出他的某个值，赋给下面某个控件，实现显示对象值。
		Log.i("zytx", "getposition：" + position);
		Oro_PayMethodsResultData payDataResult = zPayMethodsResultDatas
				.get(position);
		Log.i("zytx", "################" + payDataResult);
		// 拿到控件
		TextView zytx_pay_methods = (TextView) convertView
				.findViewById(Oro_MResource.getIdByName(context, "id",
						"pay_mothod_model_tv"));

		zytx_pay_methods.setText(payDataResult.getShowName());

		return convertView;
	}
}
