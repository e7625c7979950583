/*
 * Checks that JSON from the server is filled into data objects by key. The cases are a login reply
 * whose msg is a second JSON text read into a user, a paged reply whose list array replaces a
 * list's contents, and objects with missing or null keys. Every test asserts through getters only,
 * so each one pins down which key lands in which field.
 */
package com.cyrevik.app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.pojo.CarInfo;
import com.cyrevik.app.data.pojo.TransactionDetails;
import com.cyrevik.app.data.pojo.UserBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JsonEntity 按字段名从服务器的 JSON 填充对象
 */
@RunWith(RobolectricTestRunner.class)
public class JsonEntityTest {

	/** 登录回复: BooleanResult 的 msg 是用户 JSON 文本, 再读成 UserBase */
	@Test
	public void fillsLoginResultAndUserFromMsg() {
		// The msg value is a whole JSON object escaped inside a string, so reading it takes two
		// passes: first the reply into BooleanResult, then the msg text into UserBase.
		String data = "{\"success\":true,\"msg\":\"{\\\"userId\\\":3,\\\"userName\\\":\\\"用户0001\\\","
				+ "\\\"userIcon\\\":1,\\\"userSession\\\":\\\"9f2c\\\",\\\"userMobile\\\":\\\"13800000001\\\","
				+ "\\\"userBalance\\\":12.5,\\\"systemMsgConfig\\\":true,\\\"pushMsgConfig\\\":false,"
				+ "\\\"cityId\\\":340,\\\"cityName\\\":\\\"深圳\\\"}\"}";
		BooleanResult br = new BooleanResult();
		br.readFromJson(data);
		assertTrue(br.isSuccess());

		UserBase user = new UserBase();
		user.readFromJson(br.getMsg());
		assertEquals(3, user.getUserId());
		assertEquals("9f2c", user.getUserSession());
		// A delta of 0 demands the exact double, and 12.5 is exact in binary, so the comparison
		// does not depend on rounding.
		assertEquals(12.5, user.getUserBalance(), 0);
		assertEquals(false, user.isPushMsgConfig());
		assertEquals("深圳", user.getCityName());
	}

	/** 分页回复: 清空列表后读 "list" 数组 */
	@Test
	public void readsPageList() {
		List<TransactionDetails> list = new ArrayList<TransactionDetails>();
		// A stale entry is added first, so a size of 2 afterwards shows that readPageList clears
		// the list before reading; appending would give 1 + 2 = 3.
		list.add(new TransactionDetails());
		TransactionDetails.readPageList("{\"list\":[{\"time\":\"2015-03-01 10:00:00\",\"type\":1,\"amount\":38},"
				+ "{\"time\":\"2015-03-02 11:00:00\",\"type\":2,\"amount\":100.5}],\"page\":0,\"size\":20,\"total\":2}",
				list);
		assertEquals(2, list.size());
		// The integer 38 in the JSON reads back as the double 38.0.
		assertEquals(38.0, list.get(0).getAmount(), 0);
		assertEquals(2, list.get(1).getType());
		assertEquals("2015-03-02 11:00:00", list.get(1).getTime());
	}

	/** 缺少的键与 null 值只让该字段取默认值 (String 为 ""), 其余字段照常填充 */
	@Test
	public void missingOrNullKeyLeavesTheOtherFields() {
		List<CarInfo> list = new ArrayList<CarInfo>();
		// carName is null and description is absent; both are expected as the empty string, while
		// carId, imageId and carNo are still filled.
		CarInfo.readList("[{\"carId\":7,\"imageId\":21,\"carName\":null,\"carNo\":\"粤B12345\"}]", list);
		assertEquals(1, list.size());
		CarInfo car = list.get(0);
		assertEquals(7, car.getCarId());
		assertEquals(21, car.getImageId());
		assertEquals("", car.getCarName());
		assertEquals("", car.getDescription());
		assertEquals("粤B12345", car.getCarNo());

		// 没有头像的用户: userIcon 为 null, 之后的 session 等仍读出
		UserBase user = new UserBase();
		// userIcon is null in the middle of the object, and the asserts on later keys check that
		// the null value does not stop the rest of the object from being read.
		user.readFromJson("{\"userId\":3,\"userName\":\"用户0001\",\"userIcon\":null,\"userSession\":\"9f2c\","
				+ "\"userMobile\":\"13800000001\",\"userBalance\":0,\"pushMsgConfig\":true,\"cityId\":340,\"cityName\":\"深圳\"}");
		assertEquals(3, user.getUserId());
		assertEquals("9f2c", user.getUserSession());
		assertEquals(true, user.isPushMsgConfig());
		assertEquals("深圳", user.getCityName());
	}
}
