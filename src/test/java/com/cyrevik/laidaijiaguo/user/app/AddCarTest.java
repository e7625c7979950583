/*
 * Walks the car screens as a user would. AddCarActivity opens a separate picker for the plate,
 * brand, series, type and colour, and each result comes back through backTo. Save then sends the
 * car, and the garage is reopened to read it back. Other tests check the toasts that refuse a
 * malformed plate, choices made out of order or left unmade, and editing a car reached by a long
 * press in the garage. Each test first logs in against the fresh backend that Screens starts.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.pan.view.AlphabetListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding a car (plate, brand, series, type, colour, picture, save), the refused inputs, and editing
 * a car of the garage.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest extends Screens {

	@Test
	public void addsACarChosenStepByStep() {
		logIn();
		MyCars garage = open(MyCars.class, new Intent());
		// The garage has no car yet and starts AddCarActivity without any tap; next checks that it
		// was the last activity started.
		AddCarActivity add = next(garage, AddCarActivity.class);
		fill(add, "粤B12345", "宝马", "宝马X5", "xDrive35i 领先型", "黑色");

		// Once the colour is chosen the tip says a picture is being looked up. The picture comes
		// from a real download, so awaitImage waits in real time, and three seconds of app clock
		// then let the tip disappear.
		assertEquals("正在查找车型图片", ((TextView) add.findViewById(R.id.tips)).getText().toString());
		awaitImage((ImageView) add.findViewById(R.id.carphoto));
		later(Duration.ofSeconds(3));
		assertEquals(View.GONE, add.findViewById(R.id.tips).getVisibility());

		add.findViewById(R.id.saveBtn).performClick();
		settle();
		assertEquals("添加成功", toast());
		assertTrue(add.isFinishing());
		// A freshly opened garage lists what the backend holds, so the car on its first page shows
		// that the save reached the backend.
		View car = MyCarsTest.pages(open(MyCars.class, new Intent())).get(0);
		assertEquals("宝马 宝马X5", MyCarsTest.text(car, R.id.carName));
		assertEquals("粤B12345", MyCarsTest.text(car, R.id.carNo));
	}

	@Test
	public void plateMustBeGivenAndWellFormed() {
		logIn();
		AddCarActivity add = open(AddCarActivity.class, new Intent());
		add.findViewById(R.id.carno).performClick();
		EditCarNoActivity carNo = next(add, EditCarNoActivity.class);

		// An empty plate is refused before any format check.
		carNo.findViewById(R.id.saveBtn).performClick();
		assertEquals("请输入车牌号", toast());
		((TextView) carNo.findViewById(R.id.et_edit_profile)).setText("B12345");
		carNo.findViewById(R.id.saveBtn).performClick();
		assertEquals("车牌号格式错误,请重新输入", toast());
		assertFalse(carNo.isFinishing());
	}

	@Test
	public void choicesOutOfOrderAndMissingAreRefused() {
		logIn();
		AddCarActivity add = open(AddCarActivity.class, new Intent());

		// Each picker refuses until the previous choice is made: series needs a brand, type needs
		// a series, colour needs a type, and save needs all five.
		add.findViewById(R.id.carseries).performClick();
		assertEquals("请先选择品牌", toast());
		add.findViewById(R.id.cartype).performClick();
		assertEquals("请先选择车系", toast());
		add.findViewById(R.id.carcolor).performClick();
		assertEquals("请先选择车型", toast());
		add.findViewById(R.id.saveBtn).performClick();
		assertEquals("请确认车牌.品牌.车系.车型.颜色所有参数都已选择", toast());
	}

	@Test
	public void longPressEditsTheCar() {
		logIn();
		// The car is added straight through DataDriver so the garage starts with exactly one car;
		// the ids are passed as given.
		addCar("粤B12345", 1, 101, 10101, 101012);
		MyCars garage = open(MyCars.class, new Intent());
		// A long press on the pager opens the delete-or-edit screen for the car on show.
		longPress(garage.findViewById(R.id.viewpager));
		DelEditCarActivity del = next(garage, DelEditCarActivity.class);
		del.findViewById(R.id.edit_car).performClick();
		AddCarActivity edit = next(del, AddCarActivity.class);
		fill(edit, "粤C88888", "大众", "帕萨特", "1.8T 尊荣版", "银色");

		edit.findViewById(R.id.saveBtn).performClick();
		settle();
		assertEquals("修改成功", toast());
		assertTrue(edit.isFinishing());
		// The garage only gets the edit screen's result through backTo. A page count of 1 then
		// shows the edit replaced the car rather than adding a second one.
		backTo(garage, del);
		assertEquals(1, MyCarsTest.pages(garage).size());
		View car = MyCarsTest.pages(garage).get(0);
		assertEquals("大众 帕萨特", MyCarsTest.text(car, R.id.carName));
		assertEquals("粤C88888", MyCarsTest.text(car, R.id.carNo));
	}

	/** Chooses plate, brand, series, type and colour through their screens. */
	private static void fill(AddCarActivity add, String plate, String brand, String series, String type,
			String color) {
		// Each choice follows the same steps: tap the row, take the picker it started, choose,
		// then backTo so AddCarActivity receives the result as it would from the system. The order
		// matters because each picker refuses before the previous choice is made.
		add.findViewById(R.id.carno).performClick();
		EditCarNoActivity carNo = next(add, EditCarNoActivity.class);
		((TextView) carNo.findViewById(R.id.et_edit_profile)).setText(plate);
		carNo.findViewById(R.id.saveBtn).performClick();
		backTo(add, carNo);

		add.findViewById(R.id.carbrand).performClick();
		CarBrandListActivity brands = next(add, CarBrandListActivity.class);
		// The brand rows live in the ListView inside the AlphabetListView, so that inner list is
		// searched.
		pick(((AlphabetListView) brands.findViewById(R.id.tsc_aListView)).mListView, R.id.tai_name, brand);
		backTo(add, brands);

		add.findViewById(R.id.carseries).performClick();
		CarSeriesActivity seriesList = next(add, CarSeriesActivity.class);
		pick((ListView) seriesList.findViewById(R.id.listview), R.id.text, series);
		backTo(add, seriesList);

		add.findViewById(R.id.cartype).performClick();
		CarTypeActivity types = next(add, CarTypeActivity.class);
		pick((ListView) types.findViewById(R.id.listview), R.id.text, type);
		backTo(add, types);

		add.findViewById(R.id.carcolor).performClick();
		CarColorActivity colors = next(add, CarColorActivity.class);
		pick((ListView) colors.findViewById(R.id.listview), R.id.text, color);
		backTo(add, colors);
	}

	/** Taps the row whose view nameId shows this text. */
	private static void pick(ListView list, int nameId, String text) {
		// Only the rows currently laid out are searched. The position passed to performItemClick
		// adds the first visible position, so the adapter index stays right after scrolling: child
		// 2 with first visible 5 taps position 7.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (text.equals(((TextView) row.findViewById(nameId)).getText().toString())) {
				list.performItemClick(row, list.getFirstVisiblePosition() + i, i);
				return;
			}
		}
		// Fails instead of tapping nothing when no laid-out row shows the text.
		throw new AssertionError("no row " + text);
	}
}
