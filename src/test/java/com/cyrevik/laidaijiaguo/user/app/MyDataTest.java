/*
 * Checks the profile screen MyData, opened from the head view of the mine tab, and the editors it
 * starts from its rows. edit() opens EditMyProfileActivity for one row, types a value, saves,
 * checks the success toast and returns, so several edits run on the same MyData. Opening MyData
 * again from main reads the values back, which shows the server kept them.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile (MyData, command 209) reached from the head of the "mine" tab, and its editors:
 * EditMyProfileActivity (285, 286, 288, 289) and ModifyGenderActivity (284).
 */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest extends Screens {

	@Test
	public void profileShowsTheUsersDetails() {
		MyData data = myData(logIn());

		assertEquals("用户0001", text(data, R.id.nameView3));
		assertEquals(MOBILE, text(data, R.id.mobileView));
	}

	@Test
	public void editedFieldsAreShownAndKeptByTheServer() {
		MainActivity main = logIn();
		MyData data = myData(main);
		// From the later asserts, these rows edit the name, wechat, email and nickname.
		edit(data, R.id.mydata_label_2, "张三");
		edit(data, R.id.mydata_label_6, "zhangsan_wx");
		edit(data, R.id.mydata_label_8, "zhangsan@example.com");
		edit(data, R.id.mydata_label_9, "三哥");
		// The new name is shown at once on the screen that started the edit.
		assertEquals("张三", text(data, R.id.nameView3));

		MyData again = myData(main);
		assertEquals("张三", text(again, R.id.nameView3));
		assertEquals("zhangsan_wx", text(again, R.id.wechatView));
		assertEquals("zhangsan@example.com", text(again, R.id.emailView));
		assertEquals("三哥", text(again, R.id.nicknameView));
	}

	@Test
	public void badEmailIsRefused() {
		MyData data = myData(logIn());
		data.findViewById(R.id.mydata_label_8).performClick();
		EditMyProfileActivity edit = next(data, EditMyProfileActivity.class);
		((EditText) edit.findViewById(R.id.et_edit_profile)).setText("zhangsan@");
		// "zhangsan@" has nothing after the @, so it is refused and the editor stays open.
		edit.findViewById(R.id.saveBtn).performClick();
		settle();

		assertEquals("错误的邮箱", toast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void genderIsShownAndKeptByTheServer() {
		MainActivity main = logIn();
		MyData data = myData(main);
		data.findViewById(R.id.mydata_label_10).performClick();
		ModifyGenderActivity gender = next(data, ModifyGenderActivity.class);
		// This choice shows as "女" afterwards.
		gender.findViewById(R.id.modify_gender_ll2).performClick();
		settle();
		assertEquals("修改成功", toast());
		gender.findViewById(R.id.btn_back).performClick();
		backTo(data, gender);
		// The gender is read from the view with id phoneNum.
		assertEquals("女", text(data, R.id.phoneNum));

		// A second MyData from main shows the same gender, so it was stored and not only shown.
		assertEquals("女", text(myData(main), R.id.phoneNum));
	}

	private static MyData myData(MainActivity main) {
		// Clicking the mine tab's head view is what starts MyData.
		mine(main).getView().findViewById(R.id.headview).performClick();
		return next(main, MyData.class);
	}

	private static void edit(MyData data, int row, String value) {
		data.findViewById(row).performClick();
		EditMyProfileActivity edit = next(data, EditMyProfileActivity.class);
		((EditText) edit.findViewById(R.id.et_edit_profile)).setText(value);
		edit.findViewById(R.id.saveBtn).performClick();
		settle();
		assertEquals("修改成功", toast());
		backTo(data, edit);
	}

	private static String text(MyData data, int id) {
		return ((TextView) data.findViewById(id)).getText().toString();
	}
}
