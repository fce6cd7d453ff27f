/*
 * Drives the three search screens and the result screen, each started with the intent its tab
 * would send. A search clicks a button and either shows a toast or opens choice dialogs. Those
 * dialogs are answered with pick, and results that arrive later through the main looper are
 * awaited with waitFor. A tapped result row should land on the clipboard.
 */
package com.zalvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends InstalledAppTest {
	/**
	 * Runs posted main-looper work and sleeps 10 ms between checks, for up to 500 rounds, then
	 * fails if the condition still does not hold.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Acts on the newest dialog, so it must follow the click that opened it.
	 */
	private static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void search(Activity screen, int button, String toast) {
		screen.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the page list, checks its first row, taps it and checks the clipboard. */
	private static void assertListCopies(Activity screen, int list, String firstRow) throws InterruptedException {
		ListView view = screen.findViewById(list);
		waitFor(() -> view.getAdapter() != null);
		// Adapter rows are maps whose "route" key holds the text shown.
		assertEquals(firstRow, ((Map<?, ?>) view.getAdapter().getItem(0)).get("route"));
		view.performItemClick(null, 0, 0);
		assertEquals(firstRow, screen.getSystemService(ClipboardManager.class).getText().toString());
		assertEquals("路线已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
	}

	private static void assertBanner(Activity screen, int layout) {
		// The banner must be the first child of the given layout.
		assertTrue(((android.view.ViewGroup) screen.findViewById(layout)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void routeScreen() throws InterruptedException {
		LuXian screen = Robolectric.buildActivity(LuXian.class, tabIntent("TT1")).setup().get();
		assertBanner(screen, R.id.widget_layout_Blue);
		// An empty search box gives a prompt toast and opens no dialog.
		search(screen, R.id.widget30, "请输入所要查询的公交路线");

		((TextView) screen.findViewById(R.id.widget34)).setText("10");
		screen.findViewById(R.id.widget30).performClick();
		// "10" offers 101路 and 102路, so item 1 is 102路.
		pick(1);
		// The row keeps the line breaks inside the text but not the final one that queryByBusRoute
		// ends with.
		assertListCopies(screen, R.id.route_info1, "去程：\n人民广场-->体育馆-->图书馆-->机场\n运行时间：07:00-21:00 \n\n票价：1元 ");
	}

	@Test
	public void stopScreen() throws InterruptedException {
		ZhanDian screen = Robolectric.buildActivity(ZhanDian.class, tabIntent("TT3")).setup().get();
		assertBanner(screen, R.id.widget_layout_Red);
		search(screen, R.id.widget31, "请输入所要查询的公交站点");
		((TextView) screen.findViewById(R.id.widget35)).setText("不存在");
		search(screen, R.id.widget31, "该站点及类似的站点不存在，请重新输入");

		// "碑" matches only 解放碑, whose dialog lists 101路 then 轻轨3号线.
		AlertDialog routes = routesThrough(screen, "碑");
		assertEquals("【解放碑】站点的公交线路", shadowOf(routes).getTitle().toString());
		ListView routeList = routes.findViewById(R.id.route_info);
		// Picks 轻轨3号线, whose details should fill the page list.
		routeList.performItemClick(null, 1, 1);
		String route = "去程：\n解放碑-->大学城-->机场\n运行时间：06:00-23:00 \n\n票价：5元 ";
		assertListCopies(screen, R.id.route_info2, route);

		// A new stop search whose route dialog is closed unpicked leaves the page row as it was.
		routesThrough(screen, "碑").dismiss();
		((ListView) screen.findViewById(R.id.route_info2)).performItemClick(null, 0, 0);
		assertEquals(route, screen.getSystemService(ClipboardManager.class).getText().toString());
	}

	private static AlertDialog routesThrough(ZhanDian screen, String stop) throws InterruptedException {
		((TextView) screen.findViewById(R.id.widget35)).setText(stop);
		screen.findViewById(R.id.widget31).performClick();
		pick(0);
		// The route dialog shows up after the stop choice, so the wait ends when its list exists.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.route_info) != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void transferScreen() throws InterruptedException {
		HuanCheng screen = Robolectric.buildActivity(HuanCheng.class, tabIntent("TT2")).setup().get();
		assertBanner(screen, R.id.widget_layout_Green);
		TextView start = screen.findViewById(R.id.widget36);
		TextView end = screen.findViewById(R.id.widget37);
		start.setText("火车");
		// An empty end stop gets the prompt, even with a start stop entered.
		search(screen, R.id.widget32, "请输入所要查询的公交站点");
		start.setText("不存在");
		end.setText("图书");
		search(screen, R.id.widget32, "该站点及类似的站点不存在，请重新输入");

		start.setText("火车");
		screen.findViewById(R.id.widget32).performClick();
		// The first choice sets the start stop 火车站, and the second sets the end stop 图书馆.
		pick(0);
		pick(0);
		assertListCopies(screen, R.id.route_info3,
				"换乘一趟车:第1种方案：在【火车站】乘坐【101路】,在【人民广场】换乘【102路】到 【图书馆】下车，总共【4】站");
	}

	@Test
	public void resultScreenShowsItsList() {
		ResultActivity screen = Robolectric.buildActivity(ResultActivity.class).setup().get();
		assertTrue(screen.findViewById(R.id.route_info) instanceof ListView);
	}
}
