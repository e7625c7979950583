/*
 * Runs one Trip row through LazyEntity's local table from start to end: registering the table,
 * saving, finding by uuid, updating, updating or adding, and deleting. The Trip class has a
 * boolean field with only an is-getter, placed before the field that is checked.
 */
package com.cyrevik.app.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 实体存入本地数据库: 以 uuid 查找、更新、更新或添加、删除一行
 */
@RunWith(RobolectricTestRunner.class)
public class DBOperationTest {

	@Test
	public void savedRowIsFoundUpdatedAndDeleted() {
		// Trip's table is registered before the first save; the 1 is passed as given.
		DataBaseSetting.addTable(1, new Trip());
		Trip trip = new Trip();
		trip.setPlace("深圳北站");
		assertTrue(trip.save());
		// the row is found, and holds the place though the field before it has no get-getter
		Map<String, String> row = trip.findById(trip.getUuid());
		assertEquals("深圳北站", row.get("place"));
		// Saving the same uuid a second time returns false, so save only inserts new rows.
		assertFalse(trip.save());

		trip.setPlace("宝安机场");
		assertTrue(trip.update());
		trip.setPlace("福田口岸");
		assertTrue(trip.updateOrAdd());
		// updateOrAdd on a uuid that already exists changes that row and adds none, so one row
		// remains.
		assertEquals(1, trip.findAll().size());
		assertEquals("福田口岸", trip.findById(trip.getUuid()).get("place"));

		assertTrue(trip.delete());
		assertNull(trip.findById(trip.getUuid()));
	}
}

/** 一个本地保存的行程: paid 只有 is-getter */
class Trip extends LazyEntity {
	private boolean paid;
	private String place;

	public boolean isPaid() {
		return paid;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}
}
