/*
 * Wraps a Baidu route-plan search in a static helper. refreshWalkingLine builds start and end
 * nodes from two coordinate pairs and runs a time-first driving search. It reports the first
 * returned driving route, or null, to a drivingOverlayCall. The search object lives in a static
 * field and is replaced on every call. The result arrives later through the listener rather than
 * as a return value.
 */
package com.cyrevik.laidaijiaguo.user.maps;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

public final class MyMapUtil {
	
	/**
	 * Holds the search most recently started; each call to refreshWalkingLine overwrites it.
	 */
	private static RoutePlanSearch mSearch =null;
	
	public static interface walkingOverlayCall{
		public void doAddOverlay(WalkingRouteLine mRouteLine);
	}
	public static interface drivingOverlayCall{
		public void doAddOverlay(DrivingRouteLine mRouteLine);
	}

	private MyMapUtil(){}
	
	/**
	 * The first pair is the start point and the second the end, each given as latitude then
	 * longitude as passed to LatLng; the method returns at once and call is invoked later from the
	 * listener.
	 */
	public static void refreshWalkingLine(double slttd,double slgtd,double elttd,double elgtd,drivingOverlayCall call){
		mSearch = RoutePlanSearch.newInstance();
		// The listener is attached before drivingSearch is issued so the result has a receiver.
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				
			}
			
			@Override
			public void onGetTransitRouteResult(TransitRouteResult arg0) {
			}
			
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// A search error, such as no route found, reports null like a search with no route
				// lines, so callers waiting on the result always hear back.
				if(result.error == SearchResult.ERRORNO.NO_ERROR){
					List<DrivingRouteLine> list = result.getRouteLines();
					if(list!=null&&list.size()>0){
						// Only the first of possibly several route lines is passed on.
						DrivingRouteLine mRouteLine = result.getRouteLines().get(0);
						call.doAddOverlay(mRouteLine);
					}
					else{
						call.doAddOverlay(null);
					}
				}
				else{
					call.doAddOverlay(null);
				}
			}
		});
		PlanNode stNode = PlanNode.withLocation(new LatLng(slttd,slgtd));
        PlanNode enNode = PlanNode.withLocation(new LatLng(elttd,elgtd));
        // ECAR_TIME_FIRST asks for the quickest route; the outcome comes back through
        // onGetDrivingRouteResult above.
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
	}
}
