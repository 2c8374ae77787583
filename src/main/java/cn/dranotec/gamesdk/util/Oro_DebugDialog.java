/*
 * Shows a dialog holding a request URL and its data text, built from a layout and views looked up
 * by name. ShowDebugDialog shows it only when the isdebug meta-data is "1", while
 * ShowConnectDialog shows it unconditionally.
 */
package cn.dranotec.gamesdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranotec.gamesdk.datas.Oro_MetaDataUtil;

//调试类
public class Oro_DebugDialog {

	/* 
	 * 调试模式（meta-data isdebug为1）下显示调试对话框
	 * @param _context:上下文环境,页面
	 */
	public void ShowDebugDialog(String _title,
			Context _context,String _baseurl,String _data){
		//context可能是application
		String isdebug = Oro_MetaDataUtil.getMetaDataValue("isdebug", _context);
		// Calling equals on the literal avoids a null dereference when the value is null; any
		// value other than "1" shows nothing.
		if("1".equals(isdebug)){
			ShowConnectDialog(_title,_context,_baseurl,_data);
		}
	}
	
	/**
	 * 显示网络连接的Dialog
	 */
	public void ShowConnectDialog(String _title,
			Context _context,String _baseurl,String _data) {
		LayoutInflater layoutinflater = LayoutInflater.from(_context);
		LinearLayout loginLayout = (LinearLayout) layoutinflater.inflate(
				Oro_MResource.getIdByName(_context, "layout", "debugdialog"),
				null);
		TextView tv_debugurl = (TextView) loginLayout
				.findViewById(Oro_MResource.getIdByName(_context, "id",
						"tv_debugurl"));
		TextView tv_debugdata = (TextView) loginLayout
				.findViewById(Oro_MResource.getIdByName(_context, "id",
						"tv_debugdata"));
		
		tv_debugurl.setText(_baseurl);
		tv_debugdata.setText(_data);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setView(loginLayout);
		builder.setTitle(_title);

		// Both handlers are empty; an AlertDialog button closes the dialog on its own, so either
		// button just dismisses it.
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}
}
