/*
 * Checks the request parameter encoding. A TreeMap of parameters serialises through MyJson to
 * JSON. ThreeDesUtil.encrypt of that text must equal a fixed hex vector, and decrypting it must
 * give the same JSON back.
 */
package com.cyrevik.app.data;

import static org.junit.Assert.assertEquals;

import com.cyrevik.app.utils.ThreeDesUtil;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PHPRequestPool 发送的 BF: MyJson 文本经 ThreeDesUtil 加密
 */
@RunWith(RobolectricTestRunner.class)
public class MyJsonTest {

	@Test
	public void encryptedParamsMatchProtocolVectorAndDecryptBack() {
		// A TreeMap orders keys alphabetically, which is why password comes first in the expected
		// JSON text.
		TreeMap<String, Object> param = new TreeMap<String, Object>();
		param.put("verificationType", 1020);
		param.put("phoneNumber", "13800000000");
		param.put("password", "123456");
		String json = new MyJson(param).toString();
		assertEquals("{\"password\":\"123456\",\"phoneNumber\":\"13800000000\",\"verificationType\":1020}", json);

		String bf = ThreeDesUtil.encrypt(json);
		assertEquals("80102DE195F8FB3E242A412B1703D3F0566C29F05E0CE6088E9CCD9AEFF9DCF84FFBF3AA8B056F4E0182BA2831D9C2CD"
				+ "E987DA99D962094BEFD61F6EDAA09E977D4D406CE890F834C18334F1CAEA39A6", bf);
		assertEquals(json, ThreeDesUtil.decrypt(bf));
	}
}
