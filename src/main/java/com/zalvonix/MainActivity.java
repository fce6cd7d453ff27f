/*
 * Hosts three tabs for route, stop and stop-to-stop searches, each running one of the activities
 * LuXian, ZhanDian and HuanCheng.
 */
package com.zalvonix;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;

public class MainActivity extends TabActivity {
	private TabHost myTabhost;
	BusDbAdapter bsDb = new BusDbAdapter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The database adapter is opened and closed at once, before any tab is built.
		bsDb.open();

		bsDb.close();

		myTabhost = getTabHost();
		LayoutInflater.from(this).inflate(R.layout.main, myTabhost.getTabContentView(), true);

		// Tabs appear in addTab order, not by their tags.
		myTabhost.addTab(myTabhost.newTabSpec("TT1").setIndicator("路线查询(线路名称)").setContent(new Intent(this, LuXian.class)));
		myTabhost.addTab(myTabhost.newTabSpec("TT3").setIndicator("站点查询(站点名称)").setContent(new Intent(this, ZhanDian.class)));
		myTabhost.addTab(myTabhost.newTabSpec("TT2").setIndicator("换乘查询(起点-终点)").setContent(new Intent(this, HuanCheng.class)));
	}
}
