/*
 * Wraps each server call of the app in a static method. Each method gathers parameters into a
 * TreeMap, turns them into a JSON string with MyJson, and hands that string with a numeric request
 * code to the PHPRequestPool singleton. The parameters are mostly the logged-in user's uid and
 * session from CyrevikApplication, plus values specific to the call. The pool later delivers the
 * reply text to an anonymous PHPCallbackInterfaceImpl whose parse method does one of two things:
 * it reads the reply into a BooleanResult and passes it to a BoolCallback, or it fills one of the
 * public static fields below and then fires a DataCallback that takes no argument. Callers of the
 * DataCallback methods must read their results from those static fields once onFinish fires,
 * because each request of the same kind writes into the same shared objects. Every method returns
 * as soon as its request is queued, before any reply exists.
 */
package com.cyrevik.serverapi.data;

import android.util.Log;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.config.AppConfig;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.MyJson;
import com.cyrevik.app.data.PHPCallbackInterface;
import com.cyrevik.app.data.PHPCallbackInterfaceImpl;
import com.cyrevik.app.data.PHPRequestPool;
import com.cyrevik.app.data.PHPResult;
import com.cyrevik.app.data.daijia.VerificationType;
import com.cyrevik.app.data.pojo.AddressBase;
import com.cyrevik.app.data.pojo.BrandBean;
import com.cyrevik.app.data.pojo.CarInfo;
import com.cyrevik.app.data.pojo.CarSeriesTypeColorBean;
import com.cyrevik.app.data.pojo.ChargeDetails;
import com.cyrevik.app.data.pojo.CityInfo;
import com.cyrevik.app.data.pojo.DriverDetails;
import com.cyrevik.app.data.pojo.MutilOrderDetails;
import com.cyrevik.app.data.pojo.NearDriverForUser;
import com.cyrevik.app.data.pojo.OrderBaseDetail;
import com.cyrevik.app.data.pojo.OrderDetails;
import com.cyrevik.app.data.pojo.PayInfoDetail;
import com.cyrevik.app.data.pojo.PriceInfo;
import com.cyrevik.app.data.pojo.PrivateMsgForUser;
import com.cyrevik.app.data.pojo.ShadowAssistantBaseInfo;
import com.cyrevik.app.data.pojo.ShadowAssistantDetails;
import com.cyrevik.app.data.pojo.SystemMsgForDriver;
import com.cyrevik.app.data.pojo.TransactionDetails;
import com.cyrevik.app.data.pojo.UserDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Has no instance state, since every member is static. The fields act as one process-wide store,
 * shared by every caller of these methods and written by the parse callbacks.
 */
public class DataDriver {
	/**
	 * Filled by requestPriceList before its DataCallback fires.
	 */
	public static PriceInfo priceInfo = new PriceInfo();
	/**
	 * Written by findNearDriversForMap. It is kept apart from neardriversList so the map and list
	 * views do not overwrite each other's drivers.
	 */
	public static List<NearDriverForUser> neardriversformap = new ArrayList<NearDriverForUser>();
	/**
	 * Written by findNearDriversForList from the reply to request code 208.
	 */
	public static List<NearDriverForUser> neardriversList = new ArrayList<NearDriverForUser>();
	/**
	 * The one shared object that findDriverDetails reads each reply into. Details of two different
	 * drivers requested at once end as whichever reply was parsed last.
	 */
	public static DriverDetails lastDreverDetail = new DriverDetails();
	/**
	 * Written by queryOrderDetails. It is shared in the same way as lastDreverDetail, so only the
	 * latest parsed order is held.
	 */
	public static OrderDetails lastOrderDetail = new OrderDetails();
	/**
	 * Receives each page that queryAllOrder loads through OrderBaseDetail.readPageList.
	 */
	public static List<OrderBaseDetail> allOrderList = new ArrayList<OrderBaseDetail>();
	/**
	 * This and the four lists below are picked by the type argument of queryNeedOperationOrder;
	 * type 1 writes this list.
	 */
	public static List<OrderBaseDetail> needPayOrderList = new ArrayList<OrderBaseDetail>();
	public static List<OrderBaseDetail> needEvaluationOrderList = new ArrayList<OrderBaseDetail>();
	public static List<OrderBaseDetail> willOrderList = new ArrayList<OrderBaseDetail>();
	public static List<OrderBaseDetail> currentOrderList = new ArrayList<OrderBaseDetail>();
	public static List<OrderBaseDetail> finishOrderList = new ArrayList<OrderBaseDetail>();
	/**
	 * Written by queryOrderPayInfo; the BoolCallback of that call carries no pay data itself.
	 */
	public static PayInfoDetail lastOrderPayinfo = new PayInfoDetail();
	/**
	 * Written by queryMutilOrder, even on a reply whose parsing threw.
	 */
	public static List<MutilOrderDetails> mutilOrderDetails = new ArrayList<MutilOrderDetails>();
	
	/**
	 * Written by queryAllShadowAssistantBaseInfo one page at a time.
	 */
	public static List<ShadowAssistantBaseInfo> allShadowAssistantBaseInfo = new ArrayList<ShadowAssistantBaseInfo>();
	/**
	 * Written by both getShadowAssistantDetails and getShadowAssistantDetailsNoWechat, so it holds
	 * whichever of the two replies was parsed last.
	 */
	public static ShadowAssistantDetails shadowAssistantDetails = new ShadowAssistantDetails();
	/**
	 * Filled by getUserDetails; updataUserDetails and updataUserIcon do not change it locally.
	 */
	public static UserDetails userDetails = new UserDetails();
	/**
	 * Filled by getUserAddress; updataUserAddress only reports success and leaves this list as it
	 * was.
	 */
	public static List<AddressBase> addressList = new ArrayList<AddressBase>();
	/**
	 * Filled by requestChargeDetails for the order id it was given.
	 */
	public static ChargeDetails chargeDetails = new ChargeDetails();
	
	/**
	 * Filled page by page by queryAllPrivateMsg.
	 */
	public static List<PrivateMsgForUser> privateMsgList = new ArrayList<PrivateMsgForUser>();
	/**
	 * Filled by queryAllSysMsg; reqDelSysMsg does not remove entries from it.
	 */
	public static List<SystemMsgForDriver> systemMsgList = new ArrayList<SystemMsgForDriver>();
	
	/**
	 * Filled by requestAllCars; addCar, editCar and delCar leave it unchanged.
	 */
	public static List<CarInfo> carsList = new ArrayList<CarInfo>();
	/**
	 * Filled by requestAllCarsBrand.
	 */
	public static ArrayList<BrandBean> brandlist = new ArrayList<BrandBean>();
	/**
	 * Written by requestAllOtherCarsProperty whatever operationType was asked for, so callers must
	 * track which type the current contents belong to.
	 */
	public static ArrayList<CarSeriesTypeColorBean> otherCarPropertyList = new ArrayList<CarSeriesTypeColorBean>();
	/**
	 * Filled by requestAllCity.
	 */
	public static ArrayList<CityInfo> cityList = new ArrayList<CityInfo>();
	/**
	 * This list and the two below are filled by getAllTransaction, getAllRechargeTransaction and
	 * getAllConsumeTransaction respectively, each from its own request code.
	 */
	public static ArrayList<TransactionDetails> allTranscation = new ArrayList<TransactionDetails>();
	public static ArrayList<TransactionDetails> rechargeList = new ArrayList<TransactionDetails>();
	public static ArrayList<TransactionDetails> consumeList = new ArrayList<TransactionDetails>();
	
 	/**
 	 * Sends the current city name with the user's credentials, so the price table returned matches
 	 * the city CyrevikApplication reports at call time.
 	 */
 	public static void requestPriceList(final DataCallback dc){
		// A TreeMap holds the parameters, so they iterate in sorted key order. Every method below
		// builds its request the same way.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityName", CyrevikApplication.getCityName());
		String json = new MyJson(param).toString();
		
		// AddRequest only queues the JSON under request code 13 and returns at once. parse runs
		// later with the raw reply, so dc has not fired yet when requestPriceList returns.
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				priceInfo.readFromJson(data);
				dc.onFinish();
			}
		}, 13, json);
	}
	
 	/**
 	 * The integral amount is sent under key useIntegral and the pay password under payPassword,
 	 * with request code 295. Success is whatever BooleanResult reads from the reply.
 	 */
 	public static void payOrderByCyrevik(String orderId,
 			int laiguojifen,
			String payPassword,
 			final BoolCallback bc){
 		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("orderId", orderId);
		param.put("useIntegral", laiguojifen);
		param.put("payPassword", payPassword);
		String json = new MyJson(param).toString();
		
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 295, json);
 	}
 	
 	/**
 	 * Loads pay information for one order into lastOrderPayinfo under request code 292.
 	 */
 	public static void queryOrderPayInfo(String orderId,
 			final BoolCallback bc){
	 		TreeMap<String,Object> param = new TreeMap<String,Object>();
			param.put("uid", CyrevikApplication.getUserId());
			param.put("session", CyrevikApplication.getUserSession());
			param.put("orderId", orderId);
			String json = new MyJson(param).toString();
			
			PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
				@Override
				protected void parse(String data) {
					BooleanResult br = new BooleanResult();
					// success is set to true without reading the reply into br. Any reply that
					// reaches parse therefore reports success, and the details exist only in
					// lastOrderPayinfo.
					br.setSuccess(true);
					lastOrderPayinfo.readFromJson(data);
					bc.onFinish(br);
				}
			}, 292, json);
	 	}

 	/**
 	 * Sends just the order id with the credentials under code 294. The reply alone decides the
 	 * BooleanResult.
 	 */
 	public static void deleteFinishOrder(String orderId,final BoolCallback bc){
 		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("orderId", orderId);
		String json = new MyJson(param).toString();
		
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 294, json);
 	}
 	
 	/**
 	 * score goes out unchanged under request code 293. No range is checked here, so limits are
 	 * left to callers and the server.
 	 */
 	public static void scoreToOrder(String orderId,int score,final BoolCallback bc){
 		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("orderId", orderId);
		param.put("score",score);
		String json = new MyJson(param).toString();
		
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 293, json);
 	}
 	
 	/**
 	 * The same type value is sent to the server and, in parse, picks which static list the reply
 	 * is written into.
 	 */
 	public static void queryNeedOperationOrder(final int type,final DataCallback dc){
 		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("type", type);
		String json = new MyJson(param).toString();
		System.out.println("json:"+json);
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				// Type 1 fills needPayOrderList, 2 needEvaluationOrderList, 3 willOrderList, 4
				// currentOrderList and 5 finishOrderList; for example, type 4 lands in
				// currentOrderList. Any other value writes no list, yet dc still fires below, so a
				// caller passing 0 sees an onFinish with nothing changed.
				if(type == 1){
					OrderBaseDetail.readList(data, needPayOrderList);
				}else if(type == 2){
					OrderBaseDetail.readList(data, needEvaluationOrderList);
				}else if(type == 3){
					OrderBaseDetail.readList(data, willOrderList);
				}else if(type == 4){
					OrderBaseDetail.readList(data, currentOrderList);
				} else if(type == 5){
					OrderBaseDetail.readList(data, finishOrderList);
				}
				System.out.println("data:"+data);
				dc.onFinish();
			}
		}, 205, json);
 	}
 	
 	/**
 	 * page comes from the caller and the page size from AppConfig.PAGESIZE, under code 204. The
 	 * reply is written into allOrderList through readPageList rather than readList.
 	 */
 	public static void queryAllOrder(final int page,final DataCallback dc){
 		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("page", page);
		param.put("size", AppConfig.PAGESIZE);
		String json = new MyJson(param).toString();
		
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				Log.e("lanlong", "type=all load finish");
				OrderBaseDetail.readPageList(data, allOrderList);
				dc.onFinish();
			}
		}, 204, json);
 	}
 	
 	/**
 	 * Reads one order into the shared lastOrderDetail under code 203, then fires dc.
 	 */
 	public static void queryOrderDetails(String orderId,final DataCallback dc){
 		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("orderId", orderId);
		String json = new MyJson(param).toString();
		
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				System.out.println("queryOrderDetails-data:"+data);
				lastOrderDetail.readFromJson(data);
				dc.onFinish();
			}
		}, 203, json);
 	}
 	
 	/**
 	 * Books an order for a later time, under code 297. datetime is sent as given and willmobile
 	 * goes under key mobile. The start and end points go as latitude and longitude pairs with
 	 * place names, together with the city id CyrevikApplication holds.
 	 */
 	public static void placeWillOrder(String willmobile,
 			long datetime,
 			double slttd,
 			double slgtd,
 			String sPlace,
 			double elttd,
 			double elgtd,
 			String ePlace,
 			final BoolCallback bc){
 		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityId", CyrevikApplication.getCityId());
		param.put("slttd", slttd);
		param.put("slgtd", slgtd);
		param.put("sPlace", sPlace);
		param.put("elttd", elttd);
		param.put("elgtd", elgtd);
		param.put("ePlace", ePlace);
		param.put("datetime",datetime);
		param.put("mobile", willmobile);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 297, json);
 	}
 	
 	/*
 	 * 查询一键多单的结果列表
 	 */
 	public static void queryMutilOrder(String mutilOrderId,final DataCallback dc){
 		 // Asks under code 206 for the results tied to one multi-order id and writes them into
 		 // mutilOrderDetails.
 		 TreeMap<String,Object> param = new TreeMap<String,Object>();
 		 param.put("uid", CyrevikApplication.getUserId());
 		 param.put("session", CyrevikApplication.getUserSession());
 		 param.put("mutilOrderId", mutilOrderId);
 		 String json = new MyJson(param).toString();
 		 System.out.println("一键多单结果列表界面-请求:"+json);
	  	PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
	  			@Override
	  			protected void parse(String data) {
	  				// Any exception while parsing is printed and swallowed, and dc fires after the
	  				// try in either case. The list may therefore not reflect this reply when the
	  				// caller reads it.
	  				try {
	  					System.out.println("一键多单结果列表界面-结果:"+data);
	  					MutilOrderDetails.readList(data, mutilOrderDetails);
	  				} catch (Exception ex) {
	  					ex.printStackTrace();
	  				}
	  				dc.onFinish();
	  			}
	  		}, 206, json);
 	 }
 	
 	/*
 	 * 一键多单
 	 */
 	public static void placeMutilOrder(double latitude,double longitude,final BoolCallback bc,String mobiles){
		 // The latitude and longitude become slttd and slgtd. The start place name comes from
		 // CyrevikApplication.getAddress(), not from an argument, and mobiles is sent as one
		 // string, under code 296. bc comes before mobiles in the parameter list.
		 TreeMap<String,Object> param = new TreeMap<String,Object>();
			param.put("uid", CyrevikApplication.getUserId());
			param.put("session", CyrevikApplication.getUserSession());
			param.put("cityId", CyrevikApplication.getCityId());
			param.put("slttd", latitude);
			param.put("slgtd", longitude);
			param.put("sPlace", CyrevikApplication.getAddress());
			param.put("mobiles", mobiles);
			String json = new MyJson(param).toString();
			System.out.println("一键多单请求:"+json);
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				System.out.println("一键多单结果:"+data);
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 296, json);
 	}
 	
 	/**
 	 * Places an order with a start point only and no destination, under code 299. The boxed
 	 * coordinates go under slttd and slgtd, and the place name comes from
 	 * CyrevikApplication.getAddress().
 	 */
 	public static void placeOrderQuicky(Double slttd,Double slgtd,final BoolCallback bc){
 		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityId", CyrevikApplication.getCityId());
		param.put("slttd", slttd);
		param.put("slgtd", slgtd);
		param.put("sPlace", CyrevikApplication.getAddress());
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 299, json);
 	}
 	
 	/**
 	 * Sends an order to one driver by id and name, with full start and end points and the current
 	 * city id, under code 298. Unlike placeWillOrder it carries no datetime or mobile.
 	 */
 	public static void placeOrderToDriver(int driverId,
 			String driverName,
 			double slttd,
 			double slgtd,
 			String sPlace,
 			double elttd,
 			double elgtd,
 			String ePlace,
 			final BoolCallback bc){
 		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityId", CyrevikApplication.getCityId());
		param.put("driverId", driverId);
		param.put("driverName", driverName);
		param.put("slttd", slttd);
		param.put("slgtd", slgtd);
		param.put("sPlace", sPlace);
		param.put("elttd", elttd);
		param.put("elgtd", elgtd);
		param.put("ePlace", ePlace);
		String json = new MyJson(param).toString();
		System.out.println("json:"+json);
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 298, json);
 	}
 	
	/**
	 * Loads one driver into lastDreverDetail under code 202, then fires dc.
	 */
	public static void findDriverDetails(int driverId,final DataCallback dc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("driverId", driverId);
		
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				lastDreverDetail.readFromJson(data);
				dc.onFinish();
			}
		}, 202, json);
	}
	
	/**
	 * Sends the longitude and latitude CyrevikApplication holds under code 208, and writes the
	 * reply into neardriversList. dc fires before the reply is printed, so the print comes after
	 * the caller's handler has run.
	 */
	public static void findNearDriversForList(final DataCallback dc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("lgtd", CyrevikApplication.getLgtd());
		param.put("lttd", CyrevikApplication.getLttd());
		
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				NearDriverForUser.readJsonList(data, neardriversList);
				dc.onFinish();
				System.out.println("NearDriversList:"+data);
			}
		}, 208, json);
	}
	
	/**
	 * Takes the same parameters as findNearDriversForList but uses request code 201 and writes
	 * into neardriversformap instead.
	 */
	public static void findNearDriversForMap(final DataCallback dc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("lgtd", CyrevikApplication.getLgtd());
		param.put("lttd", CyrevikApplication.getLttd());
		
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				System.out.println("查询地图上附近的5个司机:"+data);
				NearDriverForUser.readJsonList(data, neardriversformap);
				dc.onFinish();
			}
		}, 201, json);
	}
	
	/**
	 * Private, and reached in this class only through updata with 196, the same number it sends as
	 * its request code.
	 */
	private static void updateAddress(String newAddress,final BoolCallback bc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("address", newAddress);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 196, json);
	}
	
	/**
	 * Private, and reached in this class only through updata with 197, which is also its request
	 * code.
	 */
	private static void updateWeixin(String weixin,final BoolCallback bc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("weixin", weixin);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 197, json);
	}
	
	public static void getMineBase(final DataCallback dc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
			}
		}, 104, json);
	}
	
	public static void test(){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("apptype", 1);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterface(){
			@Override
			public void onFinish(PHPResult result) {
				Log.e("lanlong", result.recvData);
			}
		}, -1, json);
	}
	
	/*
	 * 更新个人信息
	 */
	public static void updata(int requestMothod,final BoolCallback bc,String... args){
		// args[0] is read before the switch, so calling with no varargs throws
		// ArrayIndexOutOfBoundsException, even for a code the switch would not handle.
		Log.e("LANLONG", "接收到的参数:"+args[0]);
		// requestMothod picks the private updater, and each case value equals the request code
		// that updater sends. Any value other than 196 or 197 sends nothing, and bc is never
		// called.
		switch(requestMothod){
			case 196:
				updateAddress(args[0],bc);  //修改地址
				break;
			case 197:
				updateWeixin(args[0], bc);    //修改微信号
				break;
  		} 
	}
	
	/*
	 * 修改消息推送和音乐提示的开关
	 */
	public static void updataSytemConfig(int type,boolean isOpen,
			final BoolCallback bc){
		// type and isOpen pass through unchecked, isOpen as a boolean, under code 291. The reply
		// decides success.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("type", type);
		param.put("isOpen", isOpen);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 291, json);
	}
	
	/*
	 * 找回登录密码
	 */
	public static void findMyPassword(String phoneNumber,String pwd,
			String verificationcode,
			final BoolCallback bc){
		// Sends no uid or session. The phone number and verification code go with the new
		// password, and verificationType is fixed to VerificationType.USER_FINDPWD, under code 21.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("phoneNumber", phoneNumber);
		param.put("password", pwd);
		param.put("verificationcode", verificationcode);
		param.put("verificationType", VerificationType.USER_FINDPWD);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 21, json);
	}
	
	/*
	 * 请求验证码，type 为验证码类型
	 */
	public static void requetVerificationCode(String phoneNumber,int type,
			final BoolCallback bc){
		// Also sends no uid or session. type goes through unchecked as verificationType under code
		// 9, and the request and reply are both printed.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("phoneNumber", phoneNumber);
		param.put("verificationType", type);
		String json = new MyJson(param).toString();
		System.out.println("requetVerificationCode json:"+json);
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				System.out.println("requetVerificationCode data:"+data);
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 9, json);
	}
	
	/*
	 * 登录
	 */
	public static void login(String username,String password,
			final BoolCallback bc){
		// Sends username and password with the current latitude, longitude and app version code
		// under code 20. No uid or session is included.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("username", username);
		param.put("password", password);
		param.put("lttd", CyrevikApplication.getLttd());
		param.put("lgtd", CyrevikApplication.getLgtd());
		param.put("versionCode",CyrevikApplication.getVersionCode());
		String json = new MyJson(param).toString();
		System.out.println("开始登录");
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				System.out.println("data:"+data);
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 20, json);
	}
	
	/*
	 * 扫码登录
	 */
	public static void qrlogin(String qrinfo,final BoolCallback bc){
		// The scanned QR text goes out unparsed under key data, with the current uid and session,
		// under code 1.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("data", qrinfo);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 1, json);
	}
	
	/*
	 * 查询用户是否绑定个人助理
	 */
	public static void queryIfBindShadow(final BoolCallback bc){
		// Asks under code 4, with the city id and type fixed at 2. The answer arrives only as a
		// BooleanResult, and no static field is written.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityid", CyrevikApplication.getCityId());
		param.put("type", 2);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 4, json);
	} 
	
	/*
	 * 绑定个人助理
	 */
	public static void bindShadow(int shadowid,final BoolCallback bc){
		// shadowid is sent under key assitid with the city id, under code 5.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityid", CyrevikApplication.getCityId());
		param.put("assitid", shadowid);
		param.put("type", 2);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		},5, json);
	}
	
	/*
	 * 查询所有的个人助理
	 */
	public static void queryAllShadowAssistantBaseInfo(int page,final DataCallback dc){
		// Loads one page of assistants for the current city, sized by AppConfig.PAGESIZE, under
		// code 6, and logs the raw reply first.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("page", page);
		param.put("cityid", CyrevikApplication.getCityId());
		param.put("type", 2);
		param.put("size", AppConfig.PAGESIZE);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				Log.e("123", data);
				// dc.onFinish sits inside the try, so if readList throws, the exception is printed
				// and dc never fires. A caller waiting on dc gets no signal in that case.
				try{
				ShadowAssistantBaseInfo.readList(data, allShadowAssistantBaseInfo);
				dc.onFinish();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}, 6, json);
	}
	
	/*
	 * 查询个人助理的信息
	 */
	public static void getShadowAssistantDetails(final DataCallback dc){
		// Sends no assistant id, only the credentials, the city id and type 2, under code 8. The
		// reply fills the shared shadowAssistantDetails.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityid", CyrevikApplication.getCityId());
		param.put("type", 2);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				shadowAssistantDetails.readFromJson(data);
				dc.onFinish();
			}
		}, 8, json);
	}
	
	/*
	 * 查询个人助理的信息(没有返回它的微信号)
	 * assitid = 个人助理的id
	 */
	public static void getShadowAssistantDetailsNoWechat(int assitid,final DataCallback dc){
		// Sends assitid under code 7 and writes into the same shadowAssistantDetails object as
		// getShadowAssistantDetails.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityid", CyrevikApplication.getCityId());
		param.put("assitid", assitid);
		param.put("type", 2);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				shadowAssistantDetails.readFromJson(data);
				dc.onFinish();
			}
		}, 7, json);
	}
	
	/*
	 * 评论个人助理
	 * shadowid 个人助理id
	 * content 评论内容
	 */
	public static void commentAssistantShadow(int shadowid,String content,final BoolCallback bc){
		// shadowid goes under assitid and the text under content, under code 3.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("assitid", shadowid);
		param.put("content", content);
		param.put("type", 2);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 3, json);
		
	}
	
	/*
	 * 查询用户个人资料
	 */
	public static void getUserDetails(final DataCallback dc){
		// Fills userDetails under code 209. dc fires before the reply is printed.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityid", CyrevikApplication.getCityId());
		param.put("type", 2);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				userDetails.readFromJson(data);
				dc.onFinish();
				System.out.println("data:"+data);
			}
		}, 209, json);
	}
	
	/*
	 * 查询用户所有常用地址
	 */
	public static void getUserAddress(final DataCallback dc){
		// Fills addressList through AddressBase.readList under code 210.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityid", CyrevikApplication.getCityId());
		param.put("type", 2);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				AddressBase.readList(data, addressList);
				dc.onFinish();
			}
		}, 210, json);
	}
	
	/*
	 * 更新用户个人资料
	 */
	public static void updataUserDetails(int updatype,String newValue,
			final BoolCallback bc){
		// updatype is not sent as a parameter; it is the request code itself, so the caller
		// chooses the endpoint. newValue goes under value with the city id and type 2.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityid", CyrevikApplication.getCityId());
		param.put("type", 2);
		param.put("value",newValue);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, updatype, json);
	}
	
	/*
	  addressId 仅在 actionType 不为 1 或 4 时发送，否则发送 -1
	 */
	public static void updataUserAddress(int actionType,
			int addressId,double lgtd,double lttd,
			String address,String alias,
			final BoolCallback bc){
		// actionType goes out as type, and the address text as value next to its alias and
		// coordinates, under code 290.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("type",actionType);
		// Example: actionType 2 with addressId 17 sends id 17, while actionType 4 with addressId
		// 17 sends id -1 and drops the given id.
		if(actionType == 1  || actionType == 4){
			param.put("id", -1);
		}else{
			param.put("id", addressId);
		}
		param.put("value", address);
		param.put("alias", alias);
		param.put("lgtd", lgtd);
		param.put("lttd", lttd);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 290, json);
	}
	
	/**
	 * The feedback text goes under value with type fixed at 2, under code 14.
	 */
	public static void makeSuggestion(String value,final BoolCallback bc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("type",2);
		param.put("value", value);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 14, json);
	}
	
	/**
	 * value is the order id and is sent under orderId, with code 283.
	 */
	public static void cancleOrder(String value,final BoolCallback bc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("orderId",value);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 283, json);
	}
	
	/**
	 * Sends the login password as pwd, the new pay password as newPayPwd and a verification code
	 * as verifycode together, under code 24.
	 */
	public static void setOrUpdatePayPSW(String usrPsw,String payPsw,
			String verifyCode,
			final BoolCallback bc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("pwd",usrPsw);
		param.put("newPayPwd",payPsw);
		param.put("verifycode", verifyCode);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 24, json);
	}
	
	/**
	 * The old password goes under value and the new one under newpsw with a verification code,
	 * under code 23. These keys differ from those of setOrUpdatePayPSW.
	 */
	public static void updatePSW(String oldPsw,String newPsw,
			String verifyCode,
			final BoolCallback bc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("value",oldPsw);
		param.put("newpsw",newPsw);
		param.put("verifycode", verifyCode);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 23, json);
	}
	
	/*
	 * 获取订单费用详情
	 */
	public static void requestChargeDetails(String value,final DataCallback dc){
		// value is the order id, and the reply fills chargeDetails under code 211.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("orderId",value);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				chargeDetails.readFromJson(data);
				dc.onFinish();
			}
		}, 211, json);
	}
	
	/*
	 * 按距离和时长查询订单估价
	 */
	public static void queryAssessmentOrder(float distance,long time,
			final BoolCallback bc){
		// Sends distance as a float and time as a long with the current city name, under code 282.
		// No static field is written, so any estimate reaches the caller only through what
		// BooleanResult reads.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityName",CyrevikApplication.getCityName());
		param.put("distance",distance);
		param.put("time",time);
		String json = new MyJson(param).toString();
		
		Log.i("legang", json);
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		},282, json);
	}
	
	/*
	 * 实时价格预约
	 */
	public static void placeAssessmentOrder(double slgtd,double slttd,
			String splace,String eplace,double elgtd,double elttd,
			final BoolCallback bc){
		// Takes longitude before latitude (slgtd, slttd), the reverse of placeWillOrder. Each
		// value still goes under its own key, so swapped arguments would reach the server swapped.
		// Code 281.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("cityId",CyrevikApplication.getCityId());
		param.put("slgtd", slgtd);
		param.put("slttd", slttd);
		param.put("elgtd", elgtd);
		param.put("elttd", elttd);
		param.put("sPlace",splace);
		param.put("ePlace", eplace);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		},281, json);
	}
	
	/**
	 * Loads one page of private messages with type 2 and size AppConfig.PAGESIZE under code 212.
	 * As in queryAllShadowAssistantBaseInfo, a parse exception is printed and dc is skipped.
	 */
	public static void queryAllPrivateMsg(int page,final DataCallback dc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("page",page);
		param.put("type",2);
		param.put("size",AppConfig.PAGESIZE);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				try{
				PrivateMsgForUser.readPageList(data, privateMsgList);
				dc.onFinish();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		},212, json);
	}
	
	/**
	 * Pages like queryAllPrivateMsg but sends no type key, under code 213, into systemMsgList. A
	 * parse exception again leaves dc uncalled.
	 */
	public static void queryAllSysMsg(int page,final DataCallback dc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("page",page);
		param.put("size",AppConfig.PAGESIZE);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				try{
				SystemMsgForDriver.readPageList(data, systemMsgList);
				dc.onFinish();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		},213, json);
	}

	/**
	 * 获取用户车辆列表
	 * @param dc
	 */
	public static void requestAllCars(final DataCallback dc) {
		// Sends only the credentials; code 215 fills carsList, and the reply is printed first.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				System.out.println("data:"+data);
				CarInfo.readList(data, carsList);
				dc.onFinish();
			}
		}, 215, json);
	}
	
	/**
	 * operationType and value pass straight through as type and value under code 217. Every reply
	 * lands in the one otherCarPropertyList.
	 */
	public static void requestAllOtherCarsProperty(final int operationType,final long value,final DataCallback dc) {
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("type", operationType);
		param.put("value", value);
		
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				System.out.println("data:"+data);
				CarSeriesTypeColorBean.readList(data, otherCarPropertyList);
				dc.onFinish();
			}
		}, 217, json);
	}
	
	/**
	 * 获取所有车的品牌
	 * @param dataCallback
	 */
	public static void requestAllCarsBrand(final DataCallback dataCallback) {
		// Code 216 fills brandlist, then dataCallback fires.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BrandBean.readList(data, brandlist);
				dataCallback.onFinish();
			}
		}, 216, json);
	}
	
	/**
	 * The plate text goes as carNo, with an int brand id and long series, type and colour ids,
	 * under code 280.
	 */
	public static void addCar(String carNo,int carBrandId,long carSeriesId,long carTypeId,long carColorId, final BoolCallback bc) {
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("carNo",carNo);
		param.put("carBrandId",carBrandId);
		param.put("carSeriesId",carSeriesId);
		param.put("carTypeId",carTypeId);
		param.put("carColorId",carColorId);
		
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 280, json);
	}
	
	/**
	 * Code 218 fills cityList, then dataCallback fires.
	 */
	public static void requestAllCity(final DataCallback dataCallback){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				CityInfo.readList(data, cityList);
				dataCallback.onFinish();
			}
		}, 218, json);
	}

	/**
	 * id names the car record to remove, sent with code 279.
	 */
	public static void delCar(int id, final BoolCallback bc) {
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("id", id);
		
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 279, json);
	}

	/**
	 * Sends the same fields as addCar plus the record id, under code 278.
	 */
	public static void editCar(int id, String carNo,int carBrandId,long carSeriesId,long carTypeId,long carColorId, final BoolCallback bc) {
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("id", id);
		param.put("carNo", carNo);
		param.put("carBrandId", carBrandId);
		param.put("carSeriesId", carSeriesId);
		param.put("carTypeId", carTypeId);
		param.put("carColorId", carColorId);
		
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 278, json);
	}
	
	/**
	 * Sends type 2 under code 30. No field is written, so the result reaches the caller only
	 * through the BooleanResult.
	 */
	public static void refreshMoney(final BoolCallback boolCallback){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("type", 2);
		
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				boolCallback.onFinish(br);
			}
		}, 30, json);
	}
	
	/**
	 * Sends a colour id under code 219. The result comes back only inside the BooleanResult.
	 */
	public static void getCarPicId(long carColorId, final BoolCallback boolCallback) {
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("carColorId",carColorId);
		
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				boolCallback.onFinish(br);
			}
		}, 219, json);
	}
	
	/**
	 * Request code 0, with no uid or session. platform is fixed at 0 and type at 2.
	 * A check that fails (no connection, an error reply) calls back with null.
	 */
	public static void checkVersion(int version,final BoolCallback boolCallback){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("platform", 0);
		param.put("type", 2);
		param.put("version",version);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				boolCallback.onFinish(br);
			}
			// error is overridden only in this method of the class. super.error runs first, so the
			// base handling still happens before the null result reaches the caller.
			@Override
			protected void error(String err) {
				super.error(err);
				boolCallback.onFinish(null);
			}
		}, 0, json);
	}
	
	/*
	 * 查询全部交易记录
	 */
	public static void getAllTransaction(int page,final DataCallback dc){
		// Loads one page into allTranscation under code 220, with page and size sent as in
		// queryAllOrder.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("page", page);
		param.put("size",AppConfig.PAGESIZE);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				TransactionDetails.readPageList(data, allTranscation);
				dc.onFinish();
				System.out.println("data:"+data);
			}
		}, 220, json);
	}

	/*
	 * 查询充值交易记录
	 */
	public static void getAllRechargeTransaction(int page,final DataCallback dc){
		// Pages like getAllTransaction but under code 221, into rechargeList.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("page", page);
		param.put("size",AppConfig.PAGESIZE);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				TransactionDetails.readPageList(data, rechargeList);
				dc.onFinish();
			}
		}, 221, json);
	}
	
	/*
	 * 查询消费记录
	 */
	public static void getAllConsumeTransaction(int page,final DataCallback dc){
		// Pages like getAllTransaction but under code 222, into consumeList.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("page", page);
		param.put("size",AppConfig.PAGESIZE);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				TransactionDetails.readPageList(data, consumeList);
				dc.onFinish();
			}
		}, 222, json);
	}
	
	/**
	 * Sends only the credentials under code 223. Whether a pay password is set is known only from
	 * the BooleanResult.
	 */
	public static void reqIsSetPayPsw(final BoolCallback boolCallback){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl() {
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				boolCallback.onFinish(br);
			}
		}, 223, json);
	}
	
	/**
	 * The order id and complaint text go under code 277, and the reply is printed after bc has
	 * run.
	 */
	public static void reqComplain(String orderId,String content,final BoolCallback boolCallback){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("orderId", orderId);
		param.put("content",content);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				boolCallback.onFinish(br);
				System.out.println("data:"+data);
			}
		}, 277, json);
	}
	
	
	/**
	 * msgids is one string carrying the ids, sent under code 276. systemMsgList is not touched
	 * here.
	 */
	public static void reqDelSysMsg(String msgids,final BoolCallback boolCallback){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("msgids",msgids);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				boolCallback.onFinish(br);
			}
		}, 276, json);
	}
	
	/**
	 * newValue goes under imageId with code 275. userDetails is not changed locally.
	 */
	public static void updataUserIcon(String newValue,
			final BoolCallback bc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("imageId",newValue);
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 275, json);
	}
	
	
	/**
	 * The new number and its verification code go under newMobile and verifycode with code 274.
	 * Both request and reply are printed.
	 */
	public static void changeMobile(String newMobile,
			String verifyCode,
			final BoolCallback bc){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		param.put("newMobile",newMobile);
		param.put("verifycode", verifyCode);
		String json = new MyJson(param).toString();
		System.out.println("changeMobile json:"+json);
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl(){
			@Override
			protected void parse(String data) {
				System.out.println("changeMobile data:"+data);
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 274, json);
	}
	
	/**
	 * Sends only the credentials under code 224 and returns the reply as a BooleanResult.
	 */
	public static void reqShadowTips(final BoolCallback boolCallback){
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("uid", CyrevikApplication.getUserId());
		param.put("session", CyrevikApplication.getUserSession());
		String json = new MyJson(param).toString();
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl() {
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				boolCallback.onFinish(br);
			}
		}, 224, json);
	}
	
	/*
	 * 完成注册
	 */
	public static void finishReg(String mobile,String pwd,String verificationcode,
			String inviteCode, final BoolCallback bc){
		// Sends no uid or session. The phone number goes as phoneNumber, with password,
		// verificationcode and inviteCode, under code 22.
		TreeMap<String,Object> param = new TreeMap<String,Object>();
		param.put("phoneNumber", mobile);
		param.put("password",pwd);
		param.put("verificationcode",verificationcode);
		param.put("inviteCode",inviteCode);
		String json = new MyJson(param).toString();
		System.out.println("finishReg");
		PHPRequestPool.getInstance().AddRequest(new PHPCallbackInterfaceImpl() {
			@Override
			protected void parse(String data) {
				BooleanResult br = new BooleanResult();
				br.readFromJson(data);
				bc.onFinish(br);
			}
		}, 22, json);
	}
}
