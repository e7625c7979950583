package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the company backend: loads its seed data (drivers, car catalogue, price rules,
 * images, version and tips) from the plain files of stubs/backend/data on the test classpath.
 */
class Seed {

	static void load(State s) throws JSONException {
		JSONObject config = new JSONObject(text("config.json"));
		s.defaultCityId = config.getInt("defaultCityId");
		s.defaultIcon = config.getInt("defaultIcon");
		s.nearbyKm = config.getDouble("nearbyKm");
		JSONObject version = config.getJSONObject("latestVersion");
		s.versionCode = version.getInt("code");
		s.versionName = version.getString("name");
		s.versionUrl = version.getString("url");
		s.shadowTips = config.getString("shadowTips");
		s.exchangeRatio = config.getInt("exchangeRatio");
		s.maxIntegralRatio = config.getDouble("maxIntegralRatio");
		s.pointsPerYuan = config.getInt("pointsPerYuan");

		JSONArray drivers = new JSONArray(text("drivers.json"));
		for (int i = 0; i < drivers.length(); i++) {
			JSONObject jo = drivers.getJSONObject(i);
			State.Driver d = new State.Driver();
			d.id = jo.getInt("id");
			d.name = jo.getString("name");
			d.sn = jo.getString("sn");
			d.mobile = jo.getString("mobile");
			d.icon = jo.getInt("icon");
			d.score = jo.getInt("score");
			d.lv = jo.getInt("lv");
			d.dutyStatus = jo.getInt("dutyStatus");
			d.lttd = jo.getDouble("lttd");
			d.lgtd = jo.getDouble("lgtd");
			d.driveNum = jo.getInt("driveNum");
			d.driveAge = jo.getInt("driveAge");
			d.birthplace = jo.getString("birthplace");
			d.offTotalTime = jo.getString("offTotalTime");
			d.learned = jo.getJSONArray("learned");
			s.drivers.put(d.id, d);
		}

		JSONArray brands = new JSONArray(text("cars.json"));
		for (int i = 0; i < brands.length(); i++) {
			JSONObject b = brands.getJSONObject(i);
			State.Node brand = node(b, 0);
			brand.initial = b.getString("initial");
			s.brands.put(brand.id, brand);
			JSONArray series = b.getJSONArray("series");
			for (int j = 0; j < series.length(); j++) {
				JSONObject sj = series.getJSONObject(j);
				s.series.put(sj.getLong("id"), node(sj, brand.id));
				JSONArray types = sj.getJSONArray("types");
				for (int k = 0; k < types.length(); k++) {
					JSONObject tk = types.getJSONObject(k);
					s.types.put(tk.getLong("id"), node(tk, sj.getLong("id")));
					JSONArray colors = tk.getJSONArray("colors");
					for (int m = 0; m < colors.length(); m++) {
						State.Node color = node(colors.getJSONObject(m), tk.getLong("id"));
						color.imageId = colors.getJSONObject(m).getInt("imageId");
						s.colors.put(color.id, color);
					}
				}
			}
		}

		JSONArray cities = new JSONArray(text("prices.json"));
		for (int i = 0; i < cities.length(); i++) {
			JSONObject jo = cities.getJSONObject(i);
			State.City c = new State.City();
			c.id = jo.getInt("cityId");
			c.name = jo.getString("cityName");
			c.includedKm = jo.getDouble("includedKm");
			c.stepKm = jo.getDouble("stepKm");
			c.stepPrice = jo.getInt("stepPrice");
			c.waitFreeMinutes = jo.getInt("waitFreeMinutes");
			c.waitStepMinutes = jo.getInt("waitStepMinutes");
			c.waitStepPrice = jo.getInt("waitStepPrice");
			c.slots = jo.getJSONArray("slots");
			s.cities.put(c.id, c);
		}

		JSONObject images = new JSONObject(text("images.json"));
		Iterator<String> ids = images.keys();
		while (ids.hasNext()) {
			String id = ids.next();
			int n = Integer.parseInt(id);
			s.images.put(n, bytes(images.getString(id)));
			s.nextImageId = Math.max(s.nextImageId, n + 1);
		}
	}

	private static State.Node node(JSONObject jo, long parent) throws JSONException {
		State.Node n = new State.Node();
		n.id = jo.getLong("id");
		n.name = jo.getString("name");
		n.parent = parent;
		return n;
	}

	private static String text(String name) {
		try {
			return new String(bytes(name), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] bytes(String name) {
		InputStream in = Seed.class.getResourceAsStream("/" + name);
		if (in == null) {
			throw new IllegalStateException("seed file missing on the classpath: " + name);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
