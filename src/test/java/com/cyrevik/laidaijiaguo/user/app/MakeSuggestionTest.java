/*
 * Checks the suggestion form's length rules and one successful send. submit() opens
 * MakeSuggetionActivity, types the text, clicks save and settles, and each test then checks the
 * toast and whether the screen finished. Only the good case logs in; the refusals are checked
 * without a user.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A suggestion (cmd 14): empty, under 10 and over 400 characters are refused, a good one is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeSuggestionTest extends Screens {

	@Test
	public void emptySuggestionIsRefused() {
		// Text made only of spaces counts as empty, so blanks are ignored before the length
		// checks.
		assertFalse(submit("  ").isFinishing());
		assertEquals("请输入建议内容", toast());
	}

	@Test
	public void suggestionUnderTenCharactersIsRefused() {
		// Four characters, below the minimum of 10.
		assertFalse(submit("司机很好").isFinishing());
		assertEquals("建议内容不能少于10个字", toast());
	}

	@Test
	public void suggestionOverFourHundredCharactersIsRefused() {
		// 401 characters, one over the limit; each '好' is a single char, so the limit counts
		// characters.
		char[] text = new char[401];
		Arrays.fill(text, '好');
		assertFalse(submit(new String(text)).isFinishing());
		assertEquals("建议内容不能超过400个字", toast());
	}

	@Test
	public void goodSuggestionIsSent() {
		logIn();
		MakeSuggetionActivity screen = submit("希望夜间能有更多的司机在线接单");
		assertEquals("提交成功，感谢您的建议", toast());
		// A sent suggestion finishes the screen; the refused ones leave it open.
		assertTrue(screen.isFinishing());
	}

	private static MakeSuggetionActivity submit(String text) {
		MakeSuggetionActivity screen = open(MakeSuggetionActivity.class, new Intent());
		((EditText) screen.findViewById(R.id.make_suggestion_et)).setText(text);
		screen.findViewById(R.id.saveBtn).performClick();
		settle();
		return screen;
	}
}
