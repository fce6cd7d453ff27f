/*
 * Searches bus routes by name. A click on the image button checks the text field, asks BusQueryDb
 * for routes like the trimmed text and offers them in a choice dialog. Picking one writes it back
 * into the field, shows a progress dialog and starts QueryByRoute. That thread loads the route
 * into stopChangeList off the UI thread and posts message 2 through MyHandler. The handler lists
 * each result's route on the page, and tapping a row copies that route to the clipboard.
 */
package com.zalvonix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LuXian extends Activity {

	/**
	 * City key passed to every BusQueryDb call here.
	 */
	String cityEn = "wuhan";

	private ImageButton button1;
	private AutoCompleteTextView editText;
	private ProgressDialog pd1;

	private MyHandler handler = null;

	private String routeName = "";// 公交线路

	List stopChangeList = new ArrayList();// 保存信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luxian);

		button1 = (ImageButton) findViewById(R.id.widget30);
		editText = (AutoCompleteTextView) findViewById(R.id.widget34);

		button1.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null getText() becomes the word "null" through String.valueOf, so that
				// comparison rejects it too.
				if (!String.valueOf(editText.getText()).equals("") && !String.valueOf(editText.getText()).equals("null")) {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(LuXian.this);
					builder2.setTitle("选择线路");

					BusQueryDb busQueryDb = new BusQueryDb();
					// The choice callback runs after this method returns, so this catch does not
					// cover the work that callback starts.
					try {
						List<String> tempList = busQueryDb.queryAllRouteLike(cityEn, String.valueOf(editText.getText()).trim());

						CharSequence[] items = new CharSequence[tempList.size()];
						// toArray fills and returns the exactly sized array; with zero matches it
						// is empty, which the check below handles.
						final CharSequence[] cs = tempList.toArray(items);
						builder2.setSingleChoiceItems(cs, -1, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The picked name replaces the typed text, and routeName below is
								// taken from it.
								editText.setText(cs[which]);
								dialog.dismiss();
								pd1 = ProgressDialog.show(LuXian.this, "公交信息路线查询", "公交信息查询中，请稍后");
								// Both handler and routeName are set before the thread starts,
								// because QueryByRoute reads them both.
								handler = new MyHandler();
								routeName = String.valueOf(editText.getText()).trim();
								QueryByRoute queryByRoute = new QueryByRoute();
								queryByRoute.start();
							}
						});
						// With no matches a toast says so instead of an empty choice dialog.
						if (cs.length > 0) {
							builder2.show();
						} else {
							Toast.makeText(LuXian.this, "该路线及类似的路线不存在，请重新输入", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// Every exception from the lookup gets the same toast, with its message
						// printed to standard output.
						System.out.println("-------e-----------" + e.getMessage());
						Toast.makeText(LuXian.this, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(LuXian.this, "请输入所要查询的公交路线", Toast.LENGTH_SHORT).show();
				}
			}
		});

		LinearLayout layout1 = (LinearLayout) findViewById(R.id.widget_layout_Blue);
		AdView adView1 = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		layout1.addView(adView1);
		AdRequest adRequest1 = new AdRequest();
		adView1.loadAd(adRequest1);
	}

	/*
	 * 构建以 route 字段显示查询结果的列表适配器
	 */

	private SimpleAdapter buildSimpleAdapter() {
		// Each row shows the map's "route" value in the listitem view.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, stopChangeList, R.layout.listitem, new String[] { "route" }, new int[] { R.id.listitem });
		return simpleAdapter;
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// Message 2 lists the results in the on-page ListView, replacing its adapter on each
			// search.
			if (msg.what == 2) {
				SimpleAdapter simpleAdapter = buildSimpleAdapter();
				ListView el = (ListView) findViewById(R.id.route_info1);
				el.setAdapter(simpleAdapter);
				el.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// arg2 is the tapped row's position and indexes stopChangeList, the list
						// the adapter was built from; a missing "route" entry is copied as "null".
						String temp3 = String.valueOf(((HashMap<String, String>) stopChangeList.get(arg2)).get("route"));

						ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

						cmb.setText(temp3);

						Toast.makeText(LuXian.this, "路线已经复制到剪贴板", Toast.LENGTH_SHORT).show();
					}
				});
			} else if (msg.what == 4) {
				// Message 4 shows the results in a dialog from the resultdialog layout with a
				// fixed title.
				SimpleAdapter simpleAdapter = buildSimpleAdapter();
				LayoutInflater inflater1 = LayoutInflater.from(LuXian.this);
				View aboutView = inflater1.inflate(R.layout.resultdialog, null);

				ListView el = (ListView) aboutView.findViewById(R.id.route_info);

				el.setAdapter(simpleAdapter);
				AlertDialog.Builder aboutDialog = new AlertDialog.Builder(LuXian.this).setView(aboutView);

				aboutDialog.setIcon(R.drawable.icon);
				aboutDialog.setTitle("路线搜索结果");
				aboutDialog.show();

				el.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						String temp3 = String.valueOf(((HashMap<String, String>) stopChangeList.get(arg2)).get("route"));

						ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

						cmb.setText(temp3);

						Toast.makeText(LuXian.this, "路线已经复制到剪贴板", Toast.LENGTH_SHORT).show();
					}
				});
			} else if (msg.what == 5) {
				Toast.makeText(LuXian.this, "网络连接异常", Toast.LENGTH_SHORT).show();
			}

			super.handleMessage(msg);
		}

	}

	/**
	 * Queries by the trimmed route name in routeName. It posts what = 2, then dismisses the
	 * progress dialog.
	 */
	private class QueryByRoute extends Thread {
		@Override
		public void run() {
			BusQueryDb busQueryDb = new BusQueryDb();
			// Reassigning stopChangeList before posting lets the handler's new adapter use these
			// results; an adapter built earlier keeps the old list.
			stopChangeList = busQueryDb.queryByBusRoute2(cityEn, routeName);

			Message message2 = handler.obtainMessage();
			message2.what = 2;
			message2.sendToTarget();

			pd1.dismiss();
		}
	}
}
