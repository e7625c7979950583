/*
 * Exercises AddressInputChooseActivity against a backend holding two saved addresses. A type extra
 * decides whether a pick is returned as the start place or saved as the default. checkedRow
 * rebuilds every row from the adapter, so it sees the check mark the adapter would draw even for
 * rows not laid out. Tests that save a default open a new chooser to read it back from the
 * backend.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.serverapi.data.DataDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The address chooser: a saved address (210) taken as the start, and making a saved address (290 type
 * 3) or a place-search hit (290 type 4) the default; a search drops the pick from the saved list, and a
 * cleared search keeps the saved list even when its hits come late.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressInputChooseTest extends Screens {

	@Test
	public void savedAddressIsTakenAsTheStart() {
		saveHomeAndOffice();
		// The first saved address is the default, so it carries the check mark on opening.
		AddressInputChooseActivity chooser = openChooser(PlaceChooseActivity.Type.start);
		assertEquals("起点选择", ((TextView) chooser.findViewById(R.id.label_title)).getText().toString());
		assertEquals("家", checkedRow(chooser));

		((ListView) chooser.findViewById(R.id.addrlist)).performItemClick(null, 1, 0);
		chooser.findViewById(R.id.yesBtn).performClick();
		assertEquals(0, shadowOf(chooser).getResultCode());
		Intent start = shadowOf(chooser).getResultIntent();
		assertEquals("公司", start.getStringExtra("place"));
		assertEquals(22.5401, start.getDoubleExtra("lttd", 0), 1e-9);
		assertEquals(113.9423, start.getDoubleExtra("lgtd", 0), 1e-9);
	}

	@Test
	public void savedAddressBecomesTheDefault() {
		saveHomeAndOffice();
		AddressInputChooseActivity chooser = openChooser(PlaceChooseActivity.Type.editDefault);
		((ListView) chooser.findViewById(R.id.addrlist)).performItemClick(null, 1, 0);
		chooser.findViewById(R.id.yesBtn).performClick();
		settle();
		assertEquals("修改成功", toast());

		assertEquals("公司", checkedRow(openChooser(PlaceChooseActivity.Type.editDefault)));
	}

	@Test
	public void searchHitIsSavedAsTheDefault() {
		saveHomeAndOffice();
		AddressInputChooseActivity chooser = openChooser(PlaceChooseActivity.Type.editDefault);
		((EditText) chooser.findViewById(R.id.searchInput)).setText("海岸城");
		settle();
		((ListView) chooser.findViewById(R.id.addrlist)).performItemClick(null, 0, 0);
		chooser.findViewById(R.id.yesBtn).performClick();
		settle();
		assertEquals("修改成功", toast());

		// The default now holds the hit's full name, not the typed keyword.
		assertEquals("海岸城购物中心", checkedRow(openChooser(PlaceChooseActivity.Type.editDefault)));
	}

	@Test
	public void searchDropsThePickFromTheSavedList() {
		saveHomeAndOffice();
		AddressInputChooseActivity chooser = openChooser(PlaceChooseActivity.Type.editDefault);
		((ListView) chooser.findViewById(R.id.addrlist)).performItemClick(null, 1, 0);
		((EditText) chooser.findViewById(R.id.searchInput)).setText("海");
		settle();
		assertNull(checkedRow(chooser));

		chooser.findViewById(R.id.yesBtn).performClick();
		settle();
		assertEquals("家", checkedRow(openChooser(PlaceChooseActivity.Type.editDefault)));
	}

	@Test
	public void clearedSearchKeepsTheSavedList() {
		saveHomeAndOffice();
		AddressInputChooseActivity chooser = openChooser(PlaceChooseActivity.Type.start);
		EditText search = (EditText) chooser.findViewById(R.id.searchInput);
		// Clearing the text before the search reply arrives keeps the late hits from replacing the
		// saved list, so both rows and the default's check mark remain.
		search.setText("海岸城");
		search.setText(""); // before the search is answered
		settle();
		assertEquals(2, ((ListView) chooser.findViewById(R.id.addrlist)).getAdapter().getCount());
		assertEquals("家", checkedRow(chooser));
	}

	/** Two saved addresses, the first of which is the default (as PlaceChooseActivity saves them, 290 type 1). */
	private void saveHomeAndOffice() {
		// Each call is settled before the next, so the addresses are saved in this order, which is
		// what makes the first one the default; the 1 and -1 are passed as given.
		logIn();
		BoolCallback ignore = new BoolCallback() {
			@Override
			public void onFinish(BooleanResult result) {
			}
		};
		DataDriver.updataUserAddress(1, -1, 113.9226, 22.4877, "南山区望海路1128号", "家", ignore);
		settle();
		DataDriver.updataUserAddress(1, -1, 113.9423, 22.5401, "南山区南海大道3688号", "公司", ignore);
		settle();
	}

	private static AddressInputChooseActivity openChooser(PlaceChooseActivity.Type type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressInputChooseActivity.class);
		intent.putExtra("type", type);
		return open(AddressInputChooseActivity.class, intent);
	}

	/** The row shown with the check mark. */
	private static String checkedRow(AddressInputChooseActivity chooser) {
		ListView rows = (ListView) chooser.findViewById(R.id.addrlist);
		ListAdapter adapter = rows.getAdapter();
		// Passing a null convert view builds every row afresh, so rows off screen are checked as
		// well; the text is trimmed before it is returned.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, rows);
			if (row.findViewById(R.id.checkedTag).getVisibility() == View.VISIBLE) {
				return ((TextView) row.findViewById(R.id.addressTextview)).getText().toString().trim();
			}
		}
		// null means that no row shows the check mark.
		return null;
	}
}
