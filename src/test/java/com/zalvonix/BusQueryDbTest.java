/*
 * Checks BusQueryDb's text answers against the bus data that InstalledAppTest has MainActivity
 * install before each test. The same "cn" is passed as the first argument to every query, and each
 * expected string pins the exact wording, order and line breaks.
 */
package com.zalvonix;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BusQueryDbTest extends InstalledAppTest {
	@Test
	public void routeDetailsSplitOutboundAndReturn() {
		BusQueryDb db = new BusQueryDb();
		assertEquals("去程：\n火车站-->解放碑-->人民广场-->动物园-->大学城\n回程：\n大学城-->动物园-->人民广场-->解放碑-->火车站"
				+ "\n运行时间：06:30-22:00 \n\n票价：2元 \n", db.queryByBusRoute("cn", "101"));
		// A route with no return stops gives only the outbound part, followed by the same time and
		// fare lines.
		assertEquals("去程：\n解放碑-->大学城-->机场\n运行时间：06:00-23:00 \n\n票价：5元 \n", db.queryByBusRoute("cn", "轻轨3号线"));
		assertEquals("没有查到相关信息", db.queryByBusRoute("cn", "999"));
	}

	@Test
	public void routesMatchByPrefixAndStopsBySubstring() {
		BusQueryDb db = new BusQueryDb();
		assertEquals(Arrays.asList("101路", "102路"), db.queryAllRouteLike("cn", "10"));
		// "01" occurs inside 101 yet matches nothing, so routes match by prefix only, while stops
		// match anywhere in the name.
		assertEquals(Collections.emptyList(), db.queryAllRouteLike("cn", "01"));
		assertEquals(Arrays.asList("人民广场"), db.queryAllStopLike("cn", "广场"));
	}

	@Test
	public void routesThroughAStop() {
		BusQueryDb db = new BusQueryDb();
		assertEquals(" 【解放碑】站点的公交线路有：\n【101路】路,【轻轨3号线】路", db.queryAllRouteByStop("cn", "解放碑"));
		assertEquals("没有此站点，请重新根据提示输入站点！", db.queryAllRouteByStop("cn", "不存在"));
	}

	@Test
	public void stopToStopPlans() {
		BusQueryDb db = new BusQueryDb();
		// From 解放碑, 101路 passes 人民广场 and 动物园 before 大学城, so it takes 3 stops; here the 1-stop plan
		// is listed first.
		assertEquals("直达路线：\n第1种方案:乘坐【轻轨3号线】直达,总共【1】站！\n 第2种方案:乘坐【101路】直达,总共【3】站！\n ",
				db.queryByStopToStop("cn", "解放碑", "大学城"));
		// 火车站 to 人民广场 is 2 stops on 101路, and 人民广场 to 图书馆 via 体育馆 is 2 more on 102路, giving 4.
		assertEquals("换乘一趟车:\n第1种方案：在【火车站】乘坐【101路】,在【人民广场】换乘【102路】到 【图书馆】下车，总共【4】站\n",
				db.queryByStopToStop("cn", "火车站", "图书馆"));
		// An unknown stop gets the same message as a trip that needs more than one change.
		assertEquals("没有找到相关线路或者线路需要换乘两趟车以上！", db.queryByStopToStop("cn", "火车站", "不存在"));
	}

	@Test
	public void allStopsAndRoutes() {
		BusQueryDb db = new BusQueryDb();
		assertEquals(Arrays.asList("101路", "102路", "轻轨3号线"), db.queryAllRoute("cn"));
		// The stops are the five on 101路 plus 机场, 体育馆 and 图书馆.
		assertEquals(8, db.queryAllStop("cn").size());
	}
}
