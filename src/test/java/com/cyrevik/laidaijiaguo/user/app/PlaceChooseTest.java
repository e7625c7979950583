/*
 * Adds a saved address: the add screen is opened from a chooser, a point is clicked on its map,
 * and the address is saved under a name. One test checks the chooser's list afterwards. The other
 * saves an address first, then checks which one the plain chooser hands back after the user picks
 * and revisits the add screen. The map click goes to the map SDK's MapView, found inside the
 * fragment's container after 500 ms have passed.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.serverapi.data.DataDriver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding a saved address from the address choosers by tapping the map (290 type 1); the plain chooser
 * selects the added one only on the reload that follows the add.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceChooseTest extends Screens {

	@Test
	public void tappedPlaceIsSavedUnderItsName() {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressInputChooseActivity.class);
		// The end type opens the input chooser for a destination.
		intent.putExtra("type", PlaceChooseActivity.Type.end);
		AddressInputChooseActivity chooser = open(AddressInputChooseActivity.class, intent);
		PlaceChooseActivity place = tapTheMapOnTheAddScreen(chooser);
		EditText name = (EditText) place.findViewById(R.id.addressValue);
		// The name field starts with the address found for the tapped point, which the test then
		// replaces.
		assertEquals("南山区文心五路33号", name.getText().toString());
		name.setText("朋友家");
		place.findViewById(R.id.yesBtn).performClick();
		settle();
		assertEquals("保存成功.", toast());

		backTo(chooser, place);
		ListView rows = (ListView) chooser.findViewById(R.id.addrlist);
		ListAdapter adapter = rows.getAdapter();
		// Only the new address exists for this user, so the list has one row, and its text is
		// compared after trimming.
		assertEquals(1, adapter.getCount());
		assertEquals("朋友家", ((TextView) adapter.getView(0, null, rows).findViewById(R.id.addressTextview)).getText()
				.toString().trim());
	}

	@Test
	public void addedPlaceIsPickedOnceAndTheUsersPickThenStays() {
		logIn();
		// Saving an address first through the data layer gives the list two entries once the new
		// one is added. settle lets the save finish before the chooser opens.
		DataDriver.updataUserAddress(1, -1, 113.9226, 22.4877, "南山区望海路1128号", "家", new BoolCallback() {
			@Override
			public void onFinish(BooleanResult result) {
			}
		});
		settle();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressChooseActivity.class);
		intent.putExtra("type", PlaceChooseActivity.Type.start);
		AddressChooseActivity chooser = open(AddressChooseActivity.class, intent);
		PlaceChooseActivity place = tapTheMapOnTheAddScreen(chooser);
		((EditText) place.findViewById(R.id.addressValue)).setText("朋友家");
		place.findViewById(R.id.yesBtn).performClick();
		settle();
		backTo(chooser, place);

		// the user picks 家 instead, opens the add screen once more and leaves it
		((ListView) chooser.findViewById(R.id.addrlist)).performItemClick(null, 0, 0);
		// Reopening the add screen and cancelling makes the chooser reload, and the user's pick
		// must survive it, because only the reload right after an add selects the added place.
		chooser.findViewById(R.id.addAddress).performClick();
		PlaceChooseActivity again = next(chooser, PlaceChooseActivity.class);
		again.findViewById(R.id.cancelBtn).performClick();
		backTo(chooser, again);
		chooser.findViewById(R.id.yesBtn).performClick();
		// The result's place extra must be the address saved before, which the user picked at row
		// 0, not the one just added.
		assertEquals(0, shadowOf(chooser).getResultCode());
		assertEquals("南山区望海路1128号", shadowOf(chooser).getResultIntent().getStringExtra("place"));
	}

	/** Opens the add screen from the chooser and taps a place on its map. */
	private static PlaceChooseActivity tapTheMapOnTheAddScreen(Activity chooser) {
		chooser.findViewById(R.id.addAddress).performClick();
		PlaceChooseActivity place = next(chooser, PlaceChooseActivity.class);
		// Half a second passes before the map is looked up inside the add screen.
		later(Duration.ofMillis(500));
		// the map fragment's view, inside the support library's frame
		ViewGroup fragment = (ViewGroup) ((ViewGroup) place.findViewById(R.id.choosemapset)).getChildAt(0);
		((MapView) fragment.getChildAt(0)).getMap().performMapClick(new LatLng(22.5229, 113.9421));
		// Settling lets the click's address lookup fill the name field before the caller reads it.
		settle();
		return place;
	}
}
