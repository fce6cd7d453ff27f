/*
 * Answers bus-route and bus-stop queries against a SQLite file on external storage, returning
 * either formatted text or lists of maps keyed "route". Every public method first calls open(),
 * which replaces the shared database field, and closes that connection before returning. Data
 * comes from two tables named with the fixed prefix "cn". The busw table holds one row per route
 * (id, name, time, fare, j). The bus table holds one row per stop on a route (xid pointing to the
 * route id, name zhan, kind, position pm, j). Stop-to-stop search first joins bus to itself for
 * direct rides, then runs a four-way join for trips with one transfer.
 */
package com.zalvonix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusQueryDb {
	
	private String SDcardRoot;

	/**
	 * Shared connection set by open() and closed by each query, so a query must not run while
	 * another is using it.
	 */
	private SQLiteDatabase database;
	
	public BusQueryDb(){
		this.SDcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}
	
	//打开有数据的数据库文件
	private void open(){
		database = SQLiteDatabase.openOrCreateDatabase(SDcardRoot+"/chongqingbus/"+"data.db3", null); 
	}
	
	//根据路线号来查询信息
	public String queryByBusRoute(String cityen,String route){
		String returnroute = "";
		String cityname = "cn";
		try {
			open();
			String id = "";
			String shijian = "";
			String piao = "";
			String temp = "1";  
			// Matching both route and route+"路" lets a bare number find a route stored with the
			// suffix, for example "5" also finds "5路".
			String sql = " select t.id,t.busw,t.shijian,t.piao from "+cityname+"busw t where t.busw=? or t.busw=?  ";			
			Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(route), route+"路"}); 
			if(cursor.getCount() > 0){
				returnroute+="去程：\n";
				// If several routes match, the loop leaves id, time and fare from the last row
				// only.
				while (cursor.moveToNext()) {
					id = cursor.getString(0);
					shijian = cursor.getString(2);
					piao = cursor.getString(3);
				}
				// Stops come ordered by kind then pm, so every kind "1" stop is listed before the
				// other kinds.
				String sql1 = " select p.zhan,p.kind from "+cityname+"bus p where p.xid='"+id+"'  and p.j='0' order by p.kind,p.pm ";
				cursor = database.rawQuery(sql1, null);		 
				while (cursor.moveToNext()) {
					if((String.valueOf(cursor.getString(1))).equals("1")){
						returnroute+= cursor.getString(0);
						returnroute+= "-->";
					}else{
						// temp starts as "1" and becomes "2" after the first stop whose kind is
						// not "1", so the return header is inserted just once. For stops A, B
						// (kind 1) and C: "A-->B-->" is cut to "A-->B", then "\n回程：\n" and "C-->"
						// follow.
						if((String.valueOf(temp)).equals("1")){
							returnroute = returnroute.substring(0, returnroute.length()-3);						
							returnroute+="\n回程：\n";
						}
						returnroute+= cursor.getString(0);
						returnroute+= "-->";
						temp = "2";
					}  
				}
		        // Removes the trailing three-character arrow left by the last stop.
		        returnroute = returnroute.substring(0, returnroute.length()-3);
		        returnroute+="\n运行时间："+shijian+" \n";
				returnroute+="\n票价："+piao+" \n";
		        close();		        
		        return returnroute;
			}else{
				returnroute = "没有查到相关信息";
				close();
			}
			
		} catch (Exception e) {			
			// A failed query answers with the not-found text, not the text built so far.
			returnroute = "没有查到相关信息";
			if (database != null) {
				close();
			}
		}		
		return returnroute;
	}
	
	//根据路线号来查询信息,返回一个list
	public List queryByBusRoute2(String cityen,String route){
	    List retList = new ArrayList();
		String cityname = "cn";
		try {
			open();
			String temp = "1";  
			String sql = " select t.id,t.busw,t.shijian,t.piao,t.j from "+cityname+"busw t where t.busw=? or t.busw=?  ";			
			// The busw row also supplies j, which then picks which set of stop rows is listed,
			// instead of a fixed '0'.
			Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(route), route+"路"}); 
			if(cursor.moveToFirst()){
                String returnroute = "去程：\n";				
                String id;
                String shijian;
                String piao;
                String nightflag;
				do{
					id = cursor.getString(0);
					shijian = cursor.getString(2);
					piao = cursor.getString(3);
					nightflag = cursor.getString(4);
				}while(cursor.moveToNext());
				
				sql = " select p.zhan,p.kind from "+cityname+"bus p where p.xid='"+id+"'  and p.j='"+nightflag+"' order by p.kind,p.pm ";
				cursor = database.rawQuery(sql, null);		 
				
				// The list gets at most one map, and only when both queries return rows; any
				// exception leaves the list as built so far.
				if(cursor.moveToFirst()){
				    HashMap tempMap = new HashMap(); 
					do{
						if((String.valueOf(cursor.getString(1))).equals("1")){
							returnroute+= cursor.getString(0);
							returnroute+= "-->";
						}else{
							if((String.valueOf(temp)).equals("1")){
								returnroute = returnroute.substring(0, returnroute.length()-3);						
								returnroute+="\n回程：\n";
							}
							returnroute+= cursor.getString(0);
							returnroute+= "-->";
							temp = "2";
						}
					}while(cursor.moveToNext());
			        returnroute = returnroute.substring(0, returnroute.length()-3);
			        returnroute+="\n运行时间："+shijian+" \n";
					returnroute+="\n票价："+piao+" ";
					tempMap.put("route", returnroute);					
					retList.add(tempMap);  
				}
			}
	        close();		        
	       
			
		} catch (Exception e) {			
		}
		return retList;
	}
    
	//获取所有的站点
	public List<String> queryAllStop(String cityen){	
		open();
		String cityname = "cn";
		// group by zhan makes each stop name appear once, even though many routes share it.
		String sql = " select zhan from "+cityname+"bus where  kind='1' and zhan!=''  and j='0' group by zhan ";
		List<String> zhannameList = new ArrayList<String>(); 		
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			zhannameList.add(cursor.getString(0));				
		}
		database.close();	
	  return zhannameList;
	}
	
	//获取所有的路线
	public List<String> queryAllRoute(String cityen){		
		open();
		List<String> routeList = new ArrayList<String>();
		String cityname = "cn"; 
		String sql = " select busw from "+cityname+"busw group by busw ";	
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			routeList.add(cursor.getString(0));				
		}
		database.close();
	  return routeList;	
	}
	
	//获取相似的路线
	public List<String> queryAllRouteLike(String cityen,String busw){
		open();
		String cityname = "cn"; 
		String sql = " select busw from "+cityname+"busw where busw like ? group by busw ";	
		List<String> routeList = new ArrayList<String>();
		// A trailing % makes this a prefix match, so "1" finds "1路" and "12路" alike.
		Cursor cursor = database.rawQuery(sql, new String[]{busw+"%"});
		while (cursor.moveToNext()) {
			routeList.add(cursor.getString(0));				
		}
		database.close();
	  return routeList;	
	}
	
	//获取相似的站点信息
	public List<String> queryAllStopLike(String cityen,String zhan){
		open();
		String cityname = "cn"; 
		String sql = " select zhan from "+cityname+"bus where  kind='1' and zhan!=''   and zhan like ? group by zhan ";
		List<String> zhannameList = new ArrayList<String>();  
		// Wrapping the text in % on both sides matches it anywhere in the stop name; unlike
		// queryAllStop there is no filter on j.
		Cursor cursor = database.rawQuery(sql, new String[]{"%"+zhan+"%"});
		while (cursor.moveToNext()) {
			zhannameList.add(cursor.getString(0));				
		}
		database.close();	
	  return zhannameList;
	}
	
	//根据站点信息来获取所有包含此站点的公交路线
	public String queryAllRouteByStop(String cityen,String stop){
		open();
		String cityname = "cn"; 
		// Selects every route whose id appears as xid on a stop row with exactly this name.
		String sql = " select t.busw from "+cityname+"busw t where t.id in (select xid from "+cityname+"bus where zhan=? group by xid ) ";
		String routeinfo = " 【"+stop+"】站点的公交线路有：\n"; 
		String temp = "";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(stop)});
		while (cursor.moveToNext()) {
			temp+="【"+cursor.getString(0)+"】"+"路,";				
		}
		database.close();
		// An empty temp means no route passed through the stop.
		if(String.valueOf(temp).equals("") || String.valueOf(temp).equals("null")){
			return "没有此站点，请重新根据提示输入站点！";
		}
		// Drops the comma added after the last route.
		temp = temp.substring(0, temp.length()-1);
		close();
		return routeinfo+=temp;
	}
	
	//以list方式返回，根据站点信息来获取所有包含此站点的公交路线
	public List queryAllRouteByStop2(String cityen,String stop){
		open();
		String cityname = "cn"; 
		String sql = " select t.busw from "+cityname+"busw t where t.id in (select xid from "+cityname+"bus where zhan=? group by xid ) ";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(stop)});
		List retList = new ArrayList();
		if(cursor.moveToFirst()){
			do{
			    HashMap tempMap = new HashMap(); 
			    tempMap.put("route", cursor.getString(0));
				retList.add(tempMap); 
			}while(cursor.moveToNext());	
		}		
		database.close();
		return retList;
	}
	
	//根据站点信息来获取直达节点或者换乘的公交线路查询
	public String queryByStopToStop(String cityen,String startstop,String endstop){
		open();
		String cityname = "cn"; 
		String returninfo = "";
		// Joins two stop rows of the same route and kind, with the end after the start (higher
		// pm), shortest rides first.
		String sql = " select t3.busw,t1.pm,t2.pm from "+cityname+"bus t1,"+cityname+"bus t2,"+cityname+"busw t3 where t1.zhan=? and  t2.zhan=? and t1.xid=t2.xid and t3.id=t1.xid and t1.j='0' and t1.kind=t2.kind and t2.pm>t1.pm  order by t2.pm-t1.pm  ";
		int del ;
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(startstop), String.valueOf(endstop)}); 
		if(cursor.getCount() > 0){
			returninfo+="直达路线：\n";
			int i =1;
			while (cursor.moveToNext()) {
				// Stop count is the difference of positions, for example pm 3 to pm 8 gives 5
				// stops.
				del = Math.abs(cursor.getInt(2)-cursor.getInt(1));
		    	returninfo+="第"+i+"种方案:乘坐【"+cursor.getString(0)+"】直达,总共【"+del+"】站！\n ";	
		    	i++;
			}
		}
		
		// A is the start stop, B a transfer stop on A's route, C the same stop name on a different
		// route (B.xid != C.xid), and D the end stop on C's route. All four must be kind '1'. The
		// total is the sum of both legs, for example A at pm 2, B at pm 6, C at pm 1, D at pm 4
		// gives 4 + 3 = 7.
		sql = "   select (select busw from "+cityname+"busw where id=A.xid) as startroute,A.zhan as startstop,B.zhan as zhongzhuan,  (select busw from "+cityname+"busw where id=D.xid) as endroute,D.zhan as endstop,(abs(B.pm-A.pm)+abs(D.pm-C.pm)) as stopcount    from "+cityname+"bus A,"
			  +"( select  * from "+cityname+"bus m where m.zhan in   ( select  distinct(t.zhan)  from "+cityname+"bus t where t.xid in (   select distinct xid from "+cityname+"bus where zhan=?    )  ) )  B   ,"
			  +"( select  * from "+cityname+"bus m where m.zhan in   ( select  distinct(t.zhan)  from "+cityname+"bus t where t.xid in (  select distinct xid from "+cityname+"bus where zhan=?    )  ) )  C,"+cityname+"bus D    where A.zhan=? and D.zhan=? and A.kind='1' and   B.kind='1'  and   C.kind='1'  and  D.kind='1' and A.xid=B.xid and A.kind=B.kind and  B.zhan=C.zhan  and C.xid=D.xid and C.kind=D.kind   and B.zhan!=? and B.zhan!=?   and B.xid!=C.xid  order by stopcount,startroute,endroute limit 100  ";
		// Placeholders are bound in textual order: the B subquery, the C subquery, A.zhan, D.zhan,
		// then the two B.zhan exclusions. That is why start and end alternate three times.
		cursor = database.rawQuery(sql, new String[]{String.valueOf(startstop), String.valueOf(endstop), String.valueOf(startstop), String.valueOf(endstop), String.valueOf(startstop), String.valueOf(endstop)});
		int i = 1;
		while (cursor.moveToNext()) {
			// The transfer header is added only with the first transfer row, so it is absent when
			// no transfer is found.
			if(i==1){
			  returninfo+="换乘一趟车:\n";
			}
			returninfo+="第"+i+"种方案：在【"+startstop+"】乘坐【"+cursor.getString(0)+"】,在【"+cursor.getString(2)+"】换乘【"+cursor.getString(3)+"】到 【"+cursor.getString(4)+"】下车，总共【"+cursor.getString(5)+"】站\n";
			i++;		
		}		
		// Empty only when both the direct and transfer queries return no rows.
		if(returninfo.length()<=0){
			returninfo = "没有找到相关线路或者线路需要换乘两趟车以上！";
		}
		database.close();
		return returninfo;
		
	}
	
	//根据站点信息来获取直达节点或者换乘的公交线路查询，返回list
	public List queryByStopToStop2(String cityen,String startstop,String endstop){
		open();
		String cityname = "cn"; 
		List retList = new ArrayList();  
		// Unlike queryByStopToStop, the start stop's j must equal the route's j rather than '0'.
		String sql = " select t3.busw,t1.pm,t2.pm from "+cityname+"bus t1,"+cityname+"bus t2,"+cityname+"busw t3 where t1.zhan=? and  t2.zhan=? and t1.xid=t2.xid and t3.id=t1.xid and t1.j=t3.j and t1.kind=t2.kind and t2.pm>t1.pm  order by t2.pm-t1.pm  ";
		int del ;
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(startstop), String.valueOf(endstop)}); 
		String returninfo ;
		if(cursor.moveToFirst()){  
			int i =0;
			do{
			    HashMap tempMap = new HashMap();
				del = Math.abs(cursor.getInt(2)-cursor.getInt(1));
			    // Each direct option becomes its own map with the header in its text, numbered
			    // from 1.
			    returninfo = "直达路线：第"+(i+1)+"种方案:乘坐【"+cursor.getString(0)+"】直达,总共【"+del+"】站！";				
			    tempMap.put("route", returninfo); 
				retList.add(tempMap);  
				i++;
			}while(cursor.moveToNext());	

		}		
		sql = "   select (select busw from "+cityname+"busw where id=A.xid) as startroute,A.zhan as startstop,B.zhan as zhongzhuan,  (select busw from "+cityname+"busw where id=D.xid) as endroute,D.zhan as endstop,(abs(B.pm-A.pm)+abs(D.pm-C.pm)) as stopcount    from "+cityname+"bus A,"
			  +"( select  * from "+cityname+"bus m where m.zhan in   ( select  distinct(t.zhan)  from "+cityname+"bus t where t.xid in (   select distinct xid from "+cityname+"bus where zhan=?    )  ) )  B   ,"
			  +"( select  * from "+cityname+"bus m where m.zhan in   ( select  distinct(t.zhan)  from "+cityname+"bus t where t.xid in (  select distinct xid from "+cityname+"bus where zhan=?    )  ) )  C,"+cityname+"bus D    where A.zhan=? and D.zhan=? and A.kind='1' and   B.kind='1'  and   C.kind='1'  and  D.kind='1' and A.xid=B.xid and A.kind=B.kind and  B.zhan=C.zhan  and C.xid=D.xid and C.kind=D.kind   and B.zhan!=? and B.zhan!=?   and B.xid!=C.xid  order by stopcount,startroute,endroute limit 100  ";
		cursor = database.rawQuery(sql, new String[]{String.valueOf(startstop), String.valueOf(endstop), String.valueOf(startstop), String.valueOf(endstop), String.valueOf(startstop), String.valueOf(endstop)});
		// Numbering restarts at 1 for transfer options, after the direct ones in the same list.
		int i = 0;
		if(cursor.moveToFirst()){  
			do{
				HashMap tempMap = new HashMap();
				returninfo = "换乘一趟车:第"+(i+1)+"种方案：在【"+startstop+"】乘坐【"+cursor.getString(0)+"】,在【"+cursor.getString(2)+"】换乘【"+cursor.getString(3)+"】到 【"+cursor.getString(4)+"】下车，总共【"+cursor.getString(5)+"】站";
				tempMap.put("route", returninfo);
				retList.add(tempMap);  
				i++;
			}while(cursor.moveToNext());
		}
		database.close();
		return retList;
	}
	
	
	
	/**
	 * Used by queryByBusRoute, queryByBusRoute2 and queryAllRouteByStop; the other queries call
	 * database.close() directly.
	 */
	private void close(){
		database.close();
	}
}
