package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

/**
 * 个人助理(影子)的详细信息
 * 
 * @ClassName: ShadowAssistantDetails
 */
public class ShadowAssistantDetails extends JsonEntity {
	/**
	 * 影子ID
	 */
	private int id;
	/**
	 * 影子姓名
	 */
	private String name;
	/**
	 * 影子头像ID
	 */
	private int iconID;
	/**
	 * 影子爱好
	 */
	private String hobby;
	/**
	 * 影子特长
	 */
	private String talent;
	/**
	 * 服务理念
	 */
	private String serviceIdea;
	/**
	 * 微信号 (放在最后: 无微信号的查询不返回它)
	 */
	private String wechat;
}
