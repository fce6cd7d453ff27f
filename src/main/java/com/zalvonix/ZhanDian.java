/*
 * Searches bus routes by stop name for a fixed city. A click queries stops similar to the typed
 * text and offers them in a choice dialog; choosing one starts QueryByStop, which fills
 * stopChangeList and sends message 3 to MyHandler, which lists that stop's routes in a dialog.
 * Tapping a route strips its whitespace into routeName and starts QueryByRoute, which refills
 * stopChangeList and sends message 2, shown in the page's own list with tap-to-copy.
 * stopChangeList, routeName, handler and pd1 are fields shared between the UI thread and the
 * worker threads.
 */
package com.zalvonix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZhanDian extends Activity {

    /**
     * Passed as the city argument to every BusQueryDb query here.
     */
    String cityEn = "shenzhen" ;
    private AutoCompleteTextView editText3;
    private ImageButton button3;
    /**
     * Recreated on the UI thread before each worker starts, so the worker's obtainMessage always
     * has a target bound to the main looper.
     */
    private MyHandler handler = null;
    /**
     * Written on the UI thread before QueryByRoute starts and read by that thread.
     */
    private String routeName = "";
    private ProgressDialog pd1;
    /**
     * Holds maps whose "route" key is displayed; each worker replaces the whole reference rather
     * than editing it.
     */
    List stopChangeList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhandian);

        editText3 = (AutoCompleteTextView) findViewById(R.id.widget35);
        button3 = (ImageButton) findViewById(R.id.widget31);

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects an empty field and also the literal text "null".
                if (!String.valueOf(editText3.getText()).equals("") && !String.valueOf(editText3.getText()).equals("null")) {
                    BusQueryDb busQueryDb = new BusQueryDb();
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ZhanDian.this);
                        builder.setTitle("选择线路");
                        // The trimmed text is matched; an empty result leads to the toast below
                        // instead of a dialog.
                        final List<String> stops = busQueryDb.queryAllStopLike(cityEn,String.valueOf(editText3.getText()).trim());
                        if (stops.size() > 0){
                            final CharSequence[] stopNames = stops.toArray(new CharSequence[stops.size()]);
                            // Passing -1 leaves no item preselected.
                            builder.setSingleChoiceItems(stopNames, -1,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // QueryByStop reads the stop name from this field rather than
                                    // taking a parameter, and the result dialog title reads it
                                    // too, so it must be set before the thread starts.
                                    editText3.setText(stopNames[which]);
                                    dialog.dismiss();
                                    pd1 = ProgressDialog.show(ZhanDian.this, "公交信息路线查询", "公交信息查询中，请稍后");
                                    handler = new MyHandler();
                                    QueryByStop queryByStop = new QueryByStop();
                                    queryByStop.start();
                                }
                            });
                            builder.show();
                        } else {
                                Toast.makeText(ZhanDian.this, "该站点及类似的站点不存在，请重新输入",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Any exception from the query or the dialog setup is reported with this
                        // single message.
                        Toast.makeText(ZhanDian.this, "没有检测到SD卡",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ZhanDian.this, "请输入所要查询的公交站点",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Add AdView
        LinearLayout layout = (LinearLayout) findViewById(R.id.widget_layout_Red);
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        layout.addView(adView);
        AdRequest request = new AdRequest();
        adView.loadAd(request);
    }

    private class QueryByStop extends Thread{
        @Override
        public void run() {
            // 查询函数
            BusQueryDb busQueryDb = new BusQueryDb();
            // The list is assigned before the message is sent, so the handler builds its adapter
            // from the new rows.
            stopChangeList = busQueryDb.queryAllRouteByStop2(cityEn,String.valueOf(editText3.getText()));
            // 发送消息通知处理
            Message message = handler.obtainMessage();
            // Code 3 selects the branch that shows the routes for a stop in a dialog.
            message.what = 3;
            message.sendToTarget();
            pd1.dismiss();
        }
    };


	//	列表适配器
	private SimpleAdapter buildSimpleAdapter(){
		// Wraps whatever list stopChangeList points to at call time, mapping each row's "route"
		// value to R.id.listitem; a later replacement of the field does not affect an adapter
		// already built.
		SimpleAdapter  simpleAdapter = new SimpleAdapter(this,stopChangeList,R.layout.listitem,
				new String[] {"route"},new int[] {R.id.listitem});
		return simpleAdapter ;
	}


	/**
     * 结果显示
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each branch builds its adapter from the current stopChangeList and attaches its own
            // click handling.
            if (msg.what == 3) {
                //  适配器接收整条路线信息
                SimpleAdapter simpleAdapter = buildSimpleAdapter();

                // 对话框接收路线信息
                LayoutInflater inflater = LayoutInflater.from(ZhanDian.this);
                View aboutView = inflater.inflate(R.layout.resultdialog, null);
                final ListView listView = (ListView) aboutView.findViewById(R.id.route_info);
                listView.setAdapter(simpleAdapter);

                AlertDialog.Builder builder = new AlertDialog.Builder(ZhanDian.this).setView(aboutView);
                builder.setIcon(R.drawable.icon);
                builder.setTitle("【" + editText3.getText() +"】站点的公交线路");
                // The dialog is kept so the item click can dismiss it before the next query
                // starts.
                final AlertDialog routedialog =builder.show();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    	routedialog.dismiss();
                        // Indexes stopChangeList by position, which still holds this dialog's rows
                        // because no new query has run yet.
                        final String temp=String.valueOf((((HashMap) stopChangeList.get(position)).get("route")));
                        // The regex matches any whitespace run, so replaceAll removes every space,
                        // tab and line break; for example, "M 1\n" becomes "M1".
                        final Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                        Matcher m = p.matcher(temp);
                        routeName= m.replaceAll("");
                        pd1 = ProgressDialog.show(ZhanDian.this, "公交信息路线查询","公交信息查询中，请稍后");
                        handler = new MyHandler();
                        QueryByRoute queryByRoute = new QueryByRoute();
                        queryByRoute.start();
                    }
                });
            }

             // Code 2 shows the route's stops inline in the page's route_info2 list instead of a
             // dialog.
             if (msg.what == 2) {
				final SimpleAdapter simpleAdapter = buildSimpleAdapter();
				//直接显示
				final  ListView listView=(ListView)findViewById(R.id.route_info2);
				listView.setAdapter(simpleAdapter);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Reads the row from the page's adapter: a later stop search replaces
						// stopChangeList while this list still shows the route.
						String temp=String.valueOf((((HashMap) parent.getItemAtPosition(position)).get("route")));
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(temp);//复制路线名称
                        Toast.makeText(ZhanDian.this,"路线已经复制到剪贴板",Toast.LENGTH_SHORT).show();
					}
				});
			}

            // Code 4 shows rows in a dialog titled as search results; its clicks index
            // stopChangeList directly rather than reading the adapter.
            if (msg.what == 4) {
				final SimpleAdapter simpleAdapter = buildSimpleAdapter();
				//list显示
				LayoutInflater inflater = LayoutInflater.from(ZhanDian.this);
				View aboutView = inflater.inflate(R.layout.resultdialog, null);
				final  ListView listView = (ListView) aboutView.findViewById(R.id.route_info);
				listView.setAdapter(simpleAdapter);

				//Dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(ZhanDian.this)
						.setView(aboutView);

				builder.setIcon(R.drawable.icon);
				builder.setTitle("路线搜索结果");
				builder.show();

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						String temp=String.valueOf((((HashMap) stopChangeList.get(position)).get("route")));
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies the row's "route" value exactly as shown, without the whitespace
						// stripping used for queries.
						clipboard.setText(temp);//复制路线名称
                        Toast.makeText(ZhanDian.this,"路线已经复制到剪贴板",Toast.LENGTH_SHORT).show();
					}
				});
			}

            if(msg.what ==5){
                // Code 5 only shows a network-error toast and builds no list.
                Toast.makeText(ZhanDian.this, "网络连接异常",Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    }

    private class QueryByRoute extends Thread{
        @Override
        public void run() {
            // 查询函数
            BusQueryDb busQueryDb = new BusQueryDb();
            // Reads routeName, which the item click set before starting this thread.
            stopChangeList = busQueryDb.queryByBusRoute2(cityEn ,routeName);
            // 发送消息通知处理
            Message message = handler .obtainMessage();
            // Code 2 selects the inline list branch in MyHandler.
            message.what = 2;
            message.sendToTarget();
            pd1.dismiss();
        }
    };

}
