/*
 * Looks up a transfer between two bus stops. A click on the image button checks both fields. It
 * then asks BusQueryDb for stops like the start name and lets the user pick one, and does the same
 * for the end name in a second dialog. Picking the end stop shows a progress dialog and starts
 * QueryByStopToStop, which fills stopChangeList off the UI thread and posts message 4 through
 * MyHandler. The handler lists each result's route on the page, and tapping a row copies that
 * route to the clipboard. The fields handler, pd1 and stopChangeList are shared between the UI
 * thread and the worker thread.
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

public class HuanCheng extends Activity {

	/**
	 * City key passed to every BusQueryDb call in this activity.
	 */
	String cityEn = "wuhan";// 英文名称
	private ImageButton button2;
	private AutoCompleteTextView editText1;
	private AutoCompleteTextView editText2;
	private ProgressDialog pd1;

	private MyHandler handler = null;

	private String routeName = "";// 公交线路

	/**
	 * Holds maps whose "route" entry is shown; a worker thread replaces the whole list, and the
	 * handler and row listeners read it.
	 */
	List stopChangeList = new ArrayList();// 保存信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huancheng);

		button2 = (ImageButton) findViewById(R.id.widget32);
		editText1 = (AutoCompleteTextView) findViewById(R.id.widget36);
		editText2 = (AutoCompleteTextView) findViewById(R.id.widget37);

		button2.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Comparing with "null" also rejects a null getText(), since String.valueOf turns
				// null into that word; the check is untrimmed, so spaces alone pass.
				if (!String.valueOf(editText1.getText()).equals("") && !String.valueOf(editText1.getText()).equals("null") && !String.valueOf(editText2.getText()).equals("")
						&& !String.valueOf(editText2.getText()).equals("null")) {

					AlertDialog.Builder builder2 = new AlertDialog.Builder(HuanCheng.this);
					builder2.setTitle("选择线路");

					BusQueryDb busQueryDb = new BusQueryDb();

					// This catch covers only the start-stop lookup; the end-stop lookup runs later
					// inside the dialog callback, outside this try.
					try {
						List<String> tempList = busQueryDb.queryAllStopLike(cityEn, String.valueOf(editText1.getText()).trim());
						if (tempList.size() <= 0) {
							Toast.makeText(HuanCheng.this, "该站点及类似的站点不存在，请重新输入", Toast.LENGTH_SHORT).show();
						} else {
							CharSequence[] items = new CharSequence[tempList.size()];
							// toArray fills the array of exactly the list's size and returns it.
							final CharSequence[] cs = tempList.toArray(items);
							builder2.setSingleChoiceItems(cs, -1, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The picked name replaces the typed text, because
									// QueryByStopToStop reads the fields when it runs.
									editText1.setText(cs[which]);
									dialog.dismiss();

									AlertDialog.Builder builder3 = new AlertDialog.Builder(HuanCheng.this);
									builder3.setTitle("选择线路");

									BusQueryDb busQueryDb = new BusQueryDb();
									List<String> tempList2 = busQueryDb.queryAllStopLike(cityEn, String.valueOf(editText2.getText()).trim());
									if (tempList2.size() <= 0) {
										Toast.makeText(HuanCheng.this, "该站点及类似的站点不存在，请重新输入", Toast.LENGTH_SHORT).show();
									} else {
										CharSequence[] items = new CharSequence[tempList2.size()];
										final CharSequence[] cs = tempList2.toArray(items);
										builder3.setSingleChoiceItems(cs, -1, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												editText2.setText(cs[which]);
												dialog.dismiss();

												// pd1 and handler are assigned before start(), since
												// the worker thread dismisses pd1 and posts through
												// handler; the Handler is made here on the UI
												// thread, so its messages are handled there.
												pd1 = ProgressDialog.show(HuanCheng.this, "公交信息路线查询", "公交信息查询中，请稍后");
												handler = new MyHandler();
												QueryByStopToStop queryByStopToStop = new QueryByStopToStop();
												queryByStopToStop.start();
											}
										});
										builder3.show();
									}
								}
							});
							builder2.show();
						}
					} catch (Exception e) {

						Toast.makeText(HuanCheng.this, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(HuanCheng.this, "请输入所要查询的公交站点", Toast.LENGTH_SHORT).show();
				}
			}
		});

		LinearLayout layout1 = (LinearLayout) findViewById(R.id.widget_layout_Green);
		AdView adView1 = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		layout1.addView(adView1);
		AdRequest adRequest1 = new AdRequest();
		adView1.loadAd(adRequest1);
	}

	/*
	 * 构建以 route 字段显示查询结果的列表适配器
	 */
	private SimpleAdapter buildSimpleAdapter() {
		// The adapter is built from the list stopChangeList points to at this call, so a later
		// reassignment by a worker does not change an adapter already built.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, stopChangeList, R.layout.listitem, new String[] { "route" }, new int[] { R.id.listitem });
		return simpleAdapter;
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// Message codes: 2 shows route results in a dialog titled with routeName, 4 shows
			// stop-to-stop results in the on-page list, 5 shows a network-error toast.
			if (msg.what == 2) {
				SimpleAdapter simpleAdapter = buildSimpleAdapter();
				LayoutInflater inflater1 = LayoutInflater.from(HuanCheng.this);
				View aboutView = inflater1.inflate(R.layout.resultdialog, null);
				ListView el = (ListView) aboutView.findViewById(R.id.route_info);
				el.setAdapter(simpleAdapter);
				AlertDialog.Builder aboutDialog = new AlertDialog.Builder(HuanCheng.this).setView(aboutView);
				aboutDialog.setIcon(R.drawable.icon);
				aboutDialog.setTitle(routeName);
				aboutDialog.show();

				el.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// arg2 is the tapped row's position, which indexes stopChangeList because
						// the adapter was built from that same list; a missing "route" entry is
						// copied as the word "null".
						String temp3 = String.valueOf(((HashMap<String, String>) stopChangeList.get(arg2)).get("route"));

						ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

						cmb.setText(temp3);

						Toast.makeText(HuanCheng.this, "路线已经复制到剪贴板", Toast.LENGTH_SHORT).show();
					}
				});
			} else if (msg.what == 4) {
				SimpleAdapter simpleAdapter = buildSimpleAdapter();
				// Each search replaces the adapter on the same on-page list rather than opening a
				// dialog.
				ListView el = (ListView) findViewById(R.id.route_info3);
				el.setAdapter(simpleAdapter);
				el.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						String temp3 = String.valueOf(((HashMap<String, String>) stopChangeList.get(arg2)).get("route"));

						ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

						cmb.setText(temp3);

						Toast.makeText(HuanCheng.this, "路线已经复制到剪贴板", Toast.LENGTH_SHORT).show();
					}
				});

			} else if (msg.what == 5) {
				Toast.makeText(HuanCheng.this, "网络连接异常", Toast.LENGTH_SHORT).show();
			}

			super.handleMessage(msg);
		}

	}

	/**
	 * Loads the details of routeName, then posts what = 2.
	 */
	private class QueryByRoute extends Thread {
		@Override
		public void run() {
			BusQueryDb busQueryDb = new BusQueryDb();
			stopChangeList = busQueryDb.queryByBusRoute2(cityEn, routeName);

			Message message2 = handler.obtainMessage();
			message2.what = 2;
			message2.sendToTarget();

			pd1.dismiss();
		}
	}

	private class QueryByStopToStop extends Thread {
		@Override
		public void run() {
			BusQueryDb busQueryDb = new BusQueryDb();
			// The field texts are read untrimmed; after the picks above they hold names chosen
			// from the lookup lists.
			stopChangeList = busQueryDb.queryByStopToStop2(cityEn, String.valueOf(editText1.getText()), String.valueOf(editText2.getText()));

			// stopChangeList is reassigned before the message is sent, so the handler builds its
			// adapter from the new results.
			Message message2 = handler.obtainMessage();
			message2.what = 4;
			message2.sendToTarget();

			pd1.dismiss();
		}
	}
}
