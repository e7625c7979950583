/*
 * Checks TextParse's phone and email validators on accepted and refused samples, including the
 * comma-joined result for several numbers.
 */
package com.cyrevik.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 手机号码与邮箱的校验
 */
public class TextParseTest {

	@Test
	public void mobileIsElevenDigitsStartingWithOne() {
		assertTrue(TextParse.verificationPhoneNumber("13800000000"));
		assertFalse(TextParse.verificationPhoneNumber("23800000000"));
		assertFalse(TextParse.verificationPhoneNumber("1380000000"));
		assertFalse(TextParse.verificationPhoneNumber("1380000000a"));
	}

	@Test
	public void multiNumbersJoinNonEmptyOrNameTheFirstBadOne() {
		// Empty arguments are skipped when the numbers are joined. If a number fails, the result
		// is error: followed by the first bad number only, so "abc" after "12345" is never
		// reported.
		assertEquals("13800000001,13800000002",
				TextParse.verificationMutilPhoneNumber("13800000001", "", "13800000002", "", ""));
		assertEquals("error:12345",
				TextParse.verificationMutilPhoneNumber("13800000001", "12345", "abc", "", ""));
	}

	@Test
	public void email() {
		assertTrue(TextParse.verifyEmail("li.ming@example.com"));
		assertFalse(TextParse.verifyEmail("li.ming@"));
		assertFalse(TextParse.verifyEmail("li ming@example.com"));
	}
}
