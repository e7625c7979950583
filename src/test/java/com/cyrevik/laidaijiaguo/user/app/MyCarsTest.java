/*
 * Checks the MyCars garage pager with cars added through the backend. An empty garage opens
 * AddCarActivity and finishes itself, two cars page left to right with one dot each, and a long
 * press opens DelEditCarActivity, whose delete brings back a garage with one page fewer. pages()
 * sorts the pager's children by left edge, because their child order need not follow page order.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My garage: the empty garage, paging through the cars, and deleting one after a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest extends Screens {

	@Test
	public void emptyGarageOpensAddCar() {
		logIn();
		MyCars garage = open(MyCars.class, new Intent());

		// With no cars the garage starts AddCarActivity, shows a toast and finishes.
		next(garage, AddCarActivity.class);
		assertEquals("您的车库空空如也,快来添加一辆吧 !", toast());
		assertTrue(garage.isFinishing());
	}

	@Test
	public void garagePagesThroughTheCars() {
		MyCars garage = garageWithTwoCars();

		View first = pages(garage).get(0);
		assertEquals("奥迪 奥迪A4L", text(first, R.id.carName));
		assertEquals("2.0T 舒适型 黑色", text(first, R.id.carDesc));
		assertEquals("粤B12345", text(first, R.id.carNo));
		awaitImage((ImageView) first.findViewById(R.id.carImageview));

		((ViewPager) garage.findViewById(R.id.viewpager)).setCurrentItem(1);
		// settle() lets the pager lay out the second page before it is read.
		settle();
		assertEquals("粤A54321", text(pages(garage).get(1), R.id.carNo));
		RadioGroup dots = (RadioGroup) garage.findViewById(R.id.rgindex);
		// Two cars give two dots, and the second dot is checked once page 1 is current.
		assertEquals(2, dots.getChildCount());
		assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
	}

	@Test
	public void longPressDeletesTheCar() {
		MyCars garage = garageWithTwoCars();
		((ViewPager) garage.findViewById(R.id.viewpager)).setCurrentItem(1);
		settle();

		// Deleting the car on page 1 leaves one page, showing 粤B12345.
		delete(garage);
		assertEquals("删除成功", toast());
		assertEquals(1, pages(garage).size());
		assertEquals("粤B12345", text(pages(garage).get(0), R.id.carNo));
		// Deleting the last car leaves an empty garage, which opens AddCarActivity again.
		delete(garage);
		next(garage, AddCarActivity.class);
	}

	@Test
	public void deletingTheFirstCarShowsTheNextOnItsPage() {
		MyCars garage = garageWithTwoCars();

		delete(garage);
		// After the page-0 car is deleted, the remaining car moves to page 0.
		assertEquals("粤A54321", text(pages(garage).get(0), R.id.carNo));
	}

	/** Logs in with two cars and opens the garage. */
	private MyCars garageWithTwoCars() {
		logIn();
		addCar("粤B12345", 1, 101, 10101, 101012);
		addCar("粤A54321", 3, 302, 30201, 302014);
		return open(MyCars.class, new Intent());
	}

	/** Long-presses the shown car and deletes it, then comes back to the garage. */
	private static void delete(MyCars garage) {
		// The long press is made on the pager; it opens the editor for the car on the current
		// page.
		longPress(garage.findViewById(R.id.viewpager));
		DelEditCarActivity del = next(garage, DelEditCarActivity.class);
		del.findViewById(R.id.del_car).performClick();
		settle();
		// Returning to the same garage instance lets the caller read the pages rebuilt after the
		// deletion.
		backTo(garage, del);
	}

	/** The pages the pager shows, from left to right. */
	static List<View> pages(MyCars garage) {
		ViewGroup pager = (ViewGroup) garage.findViewById(R.id.viewpager);
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(pager.getChildAt(i));
		}
		Collections.sort(pages, new Comparator<View>() {
			@Override
			public int compare(View a, View b) {
				// Ascending left edge; pages at left 0 and 480 give -480, so the page at 0 comes
				// first.
				return a.getLeft() - b.getLeft();
			}
		});
		return pages;
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
