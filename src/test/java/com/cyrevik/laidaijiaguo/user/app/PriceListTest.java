/*
 * Logs in, opens the price list and checks what the screen renders: the city, the start of the
 * note, and four time bands with their prices.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The price list of the current city (cmd 13).
 */
@RunWith(RobolectricTestRunner.class)
public class PriceListTest extends Screens {

	@Test
	public void showsTheCitysPriceRules() {
		logIn();
		PriceListActivity prices = open(PriceListActivity.class, new Intent());

		// The city name is shown in the view with the saveBtn id.
		assertEquals("深圳", text(prices, R.id.saveBtn));
		assertTrue(text(prices, R.id.priceNote), text(prices, R.id.priceNote).startsWith("深圳代驾价格: 起步价含10公里"));
		// Together the four bands cover the whole day, from 07:00 round to 07:00.
		assertEquals("07:00-22:00", text(prices, R.id.pricetag1));
		assertEquals("39", text(prices, R.id.price1));
		assertEquals("22:00-23:00", text(prices, R.id.pricetag2));
		assertEquals("59", text(prices, R.id.price2));
		assertEquals("23:00-24:00", text(prices, R.id.pricetag3));
		assertEquals("79", text(prices, R.id.price3));
		assertEquals("00:00-07:00", text(prices, R.id.pricetag4));
		assertEquals("99", text(prices, R.id.price4));
	}

	private static String text(PriceListActivity prices, int id) {
		return ((TextView) prices.findViewById(id)).getText().toString();
	}
}
