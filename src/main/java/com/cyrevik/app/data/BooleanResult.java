package com.cyrevik.app.data;

import com.cyrevik.app.json.JsonEntity;

/**
 * 操作结果: 服务器返回的 {"success":..,"msg":..}
 * 
 * @ClassName: BooleanResult
 */
public class BooleanResult extends JsonEntity {
	/**
	 * 是否成功
	 */
	private boolean success;
	/**
	 * 提示信息或返回值 (如登录用户的JSON文本, 订单ID等)
	 */
	private String msg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * May hold JSON text, such as the login user that UserBase reads.
	 */
	public String getMsg() {
		return msg;
	}

}
