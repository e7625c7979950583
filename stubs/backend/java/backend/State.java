package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the company backend: its whole state in memory, the seed data plus what the
 * requests create. Callers hold the lock of this object.
 */
class State {

	static class User {
		int id;
		String mobile;
		String password;
		String payPassword = "";
		String name;
		String nickname = "";
		String gender = "";
		String email = "";
		String wechat = "";
		int icon;
		double balance;
		int points;
		boolean systemMsgConfig = true;
		boolean pushMsgConfig = true;
	}

	static class Driver {
		int id;
		String name;
		String sn;
		String mobile;
		int icon;
		int score;
		int lv;
		int dutyStatus;
		double lttd;
		double lgtd;
		int driveNum;
		int driveAge;
		String birthplace;
		String offTotalTime;
		JSONArray learned;
		List<Integer> ratings = new ArrayList<Integer>();
	}

	/** 车辆目录的一项: 品牌、车系、车型或颜色. */
	static class Node {
		long id;
		long parent;
		String name;
		String initial = "";
		int imageId;
	}

	/** 城市价格规则. */
	static class City {
		int id;
		String name;
		double includedKm;
		double stepKm;
		int stepPrice;
		int waitFreeMinutes;
		int waitStepMinutes;
		int waitStepPrice;
		/** [{timeSlot:"07:00-22:00", price:39}] */
		JSONArray slots;
	}

	static class Address {
		int id;
		int userId;
		String address;
		String alias;
		double lttd;
		double lgtd;
		boolean current;
	}

	static class Car {
		int id;
		int userId;
		String carNo;
		int brandId;
		long seriesId;
		long typeId;
		long colorId;
	}

	static class Order {
		String id;
		String batch = "";
		int userId;
		int type;
		int status;
		int cityId;
		String sPlace;
		double slttd;
		double slgtd;
		String ePlace;
		double elttd;
		double elgtd;
		String contact;
		long appointment;
		int requestedDriverId;
		int driverId;
		int estimate;
		int amount;
		double waitCharge;
		String payType = "";
		boolean rated;
		boolean deleted;
		long applyTime;
		long ariveTime;
		long startWaitTime;
		long startTime;
		long endTime;
		long payTime;
		long cancelTime;
	}

	static class Transaction {
		int userId;
		int type;
		double amount;
		long time;
	}

	static class SystemMsg {
		int id;
		int userId;
		String content;
		String extent;
		long time;
		boolean deleted;
	}

	static class PrivateMsg {
		int userId;
		int iconId;
		String sender;
		String msg;
		String startPlace;
		String endPlace;
		double amount;
		long time;
	}

	/** 意见反馈(orderId 为 "")与投诉. */
	static class Feedback {
		int userId;
		String orderId;
		String content;
		long time;
	}

	// seed
	int defaultCityId;
	int defaultIcon;
	double nearbyKm;
	int versionCode;
	String versionName;
	String versionUrl;
	String shadowTips;
	int exchangeRatio;
	double maxIntegralRatio;
	int pointsPerYuan;
	Map<Integer, Driver> drivers = new LinkedHashMap<Integer, Driver>();
	Map<Long, Node> brands = new LinkedHashMap<Long, Node>();
	Map<Long, Node> series = new LinkedHashMap<Long, Node>();
	Map<Long, Node> types = new LinkedHashMap<Long, Node>();
	Map<Long, Node> colors = new LinkedHashMap<Long, Node>();
	Map<Integer, City> cities = new LinkedHashMap<Integer, City>();
	Map<Integer, byte[]> images = new HashMap<Integer, byte[]>();
	int nextImageId = 1;

	// computed from the requests
	List<User> users = new ArrayList<User>();
	Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** "phone/type" → code, until used */
	Map<String, String> codes = new HashMap<String, String>();
	/** phone → last code sent */
	Map<String, String> lastCodes = new HashMap<String, String>();
	List<Address> addresses = new ArrayList<Address>();
	Map<String, Order> orders = new LinkedHashMap<String, Order>();
	List<Car> cars = new ArrayList<Car>();
	List<Transaction> transactions = new ArrayList<Transaction>();
	List<SystemMsg> systemMsgs = new ArrayList<SystemMsg>();
	List<PrivateMsg> privateMsgs = new ArrayList<PrivateMsg>();
	List<Feedback> suggestions = new ArrayList<Feedback>();
	List<Feedback> complaints = new ArrayList<Feedback>();
	boolean holdOrders;
	int nextId = 1;
	int orderSeq = 1;

	State() throws JSONException {
		Seed.load(this);
	}

	User userByMobile(String mobile) {
		for (User u : users) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	User user(int id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	/** 会话所属的用户; uid 与 session 不是本服务发出的一对时为 null. */
	User sessionUser(int uid, String session) {
		Integer owner = sessions.get(session);
		return owner != null && owner.intValue() == uid ? user(uid) : null;
	}

	/** 核对并用掉 (phone,type) 的验证码. */
	boolean useCode(String phone, int type, String code) {
		String key = phone + "/" + type;
		if (code.length() > 0 && code.equals(codes.get(key))) {
			codes.remove(key);
			return true;
		}
		return false;
	}

	City city(int cityId) {
		City c = cities.get(cityId);
		return c != null ? c : cities.get(defaultCityId);
	}

	City city(String cityName) {
		String name = cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
		for (City c : cities.values()) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return cities.get(defaultCityId);
	}

	/** 按城市规则计价: 出发时段的起步价 + 超出里程按步长加价. */
	int price(City c, double km, long time) throws JSONException {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int base = 0;
		for (int i = 0; i < c.slots.length(); i++) {
			JSONObject slot = c.slots.getJSONObject(i);
			String ts = slot.getString("timeSlot");
			int from = Integer.parseInt(ts.substring(0, 2));
			int to = Integer.parseInt(ts.substring(6, 8));
			if (hour >= from && hour < to) {
				base = slot.getInt("price");
			}
		}
		int steps = km > c.includedKm ? (int) Math.ceil((km - c.includedKm) / c.stepKm) : 0;
		return base + steps * c.stepPrice;
	}

	/** 等待分钟数: 从开始等待到出发/撤销(或现在). */
	int waitMinutes(Order o) {
		if (o.startWaitTime == 0) {
			return 0;
		}
		long end = o.startTime > 0 ? o.startTime : o.cancelTime > 0 ? o.cancelTime : System.currentTimeMillis();
		return (int) Math.max(0, (end - o.startWaitTime) / 60000);
	}

	double waitCharge(Order o) {
		City c = city(o.cityId);
		int over = waitMinutes(o) - c.waitFreeMinutes;
		return over <= 0 ? 0 : Math.ceil(over / (double) c.waitStepMinutes) * c.waitStepPrice;
	}

	/** 订单的行程里程(起点到终点的球面距离, 无终点为 0). */
	double tripKm(Order o) {
		return o.elttd == 0 && o.elgtd == 0 ? 0 : km(o.slttd, o.slgtd, o.elttd, o.elgtd);
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 司机按到 (lttd,lgtd) 的距离由近到远. */
	List<Driver> driversByDistance(final double lttd, final double lgtd) {
		List<Driver> list = new ArrayList<Driver>(drivers.values());
		java.util.Collections.sort(list, new java.util.Comparator<Driver>() {
			@Override
			public int compare(Driver a, Driver b) {
				return Double.compare(km(lttd, lgtd, a.lttd, a.lgtd), km(lttd, lgtd, b.lttd, b.lgtd));
			}
		});
		return list;
	}

	/** 在岗且没有进行中订单(状态 1..4)的司机. */
	boolean isFree(Driver d) {
		if (d.dutyStatus != 1) {
			return false;
		}
		for (Order o : orders.values()) {
			if (o.driverId == d.id && o.status >= 1 && o.status <= 4) {
				return false;
			}
		}
		return true;
	}

	Driver nearestFree(double lttd, double lgtd) {
		for (Driver d : driversByDistance(lttd, lgtd)) {
			if (isFree(d)) {
				return d;
			}
		}
		return null;
	}

	/** 司机接单: 订单进入状态 1. */
	void accept(Order o, Driver d) {
		o.driverId = d.id;
		o.status = 1;
	}

	String newOrderId() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orderSeq++);
	}

	void systemMsg(int userId, String content, String extent) {
		SystemMsg m = new SystemMsg();
		m.id = nextId++;
		m.userId = userId;
		m.content = content;
		m.extent = extent;
		m.time = System.currentTimeMillis();
		systemMsgs.add(m);
	}

	void transaction(int userId, int type, double amount) {
		Transaction t = new Transaction();
		t.userId = userId;
		t.type = type;
		t.amount = amount;
		t.time = System.currentTimeMillis();
		transactions.add(t);
	}

	/** 撤销订单(用户 -1 或司机 -2), 记下撤销时间与等待费. */
	void cancel(Order o, int status, long time) {
		o.status = status;
		o.cancelTime = time;
		o.waitCharge = waitCharge(o);
		systemMsg(o.userId, (status == -2 ? "司机已撤销您的订单" : "您已撤销订单") + o.id, o.id);
	}

	/** "yyyy-MM-dd HH:mm:ss"; 0 表示尚未发生, 为 "". */
	static String time(long t) {
		return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}
}
