/*
 * Data of the Baidu map SDK stand-in (search service): the place list that the POI search and the
 * reverse geocoder answer from, read once from the resource /places.txt. One place a line,
 * "city|name|address|latitude|longitude" (bd09ll); blank lines and lines starting with # are
 * skipped.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

	private static List<PoiInfo> places;

	private Places() {
	}

	/** 地点表中的全部地点 */
	public static synchronized List<PoiInfo> all() {
		if (places == null) {
			places = Collections.unmodifiableList(read());
		}
		return places;
	}

	private static List<PoiInfo> read() {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					Places.class.getResourceAsStream("/places.txt"), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] fields = line.split("\\|");
					PoiInfo place = new PoiInfo();
					place.city = fields[0];
					place.name = fields[1];
					place.address = fields[2];
					place.location = new LatLng(Double.parseDouble(fields[3]), Double.parseDouble(fields[4]));
					list.add(place);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("places.txt unreadable", e);
		}
		return list;
	}
}
