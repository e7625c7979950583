/*
 * Integer request codes that tag each kind of network request for the driver and user sides, kept
 * as plain public constants with no behaviour. Each one is a compile-time constant, so any code
 * that compares or switches on it has the number built in. The values fall into bands. 0 to 30
 * cover shared, login and password actions. 100 to 131 and 189 to 199 cover driver actions. 201 to
 * 300 cover user actions and ordering, and TEST is -1. Apart from RequestMIN and RequestMAX, each
 * listed code has its own value, so a new code should take a number not yet used.
 */
package com.cyrevik.app.data.daijia;

/**
 * 网络请求Type
 */
public class RequestMethod {
	/**
	 * Lower bound paired with RequestMAX. Together they span 100 to 199 inclusive, the same
	 * numbers as DRIVERCOMMUTE through SYSTEM_CONFIG, and this bound shares the value 100 with
	 * DRIVERCOMMUTE.
	 */
	public static final int RequestMIN = 100; //最小值
	/**
	 * The only negative code, so it differs from every other constant in this class.
	 */
	public static final int TEST = -1; //测试专用
	public static final int VERSIONCHECK = 0; //版本更新
	public static final int ADD_XINDE = 195; //加入心得
	
	
	//司机端的id取值从100开始，到199结束，共100个
	//用户端的id取值从200开始，到299结束，共100个
	public static final int QRLOGIN = 1; //二维码登录
	/**
	 * Codes 1 to 15 run in steps of one. Numbers 16 to 19 are unused, and 20 onward are taken by
	 * the user login codes.
	 */
	public static final int REFRESHLOC = 2; //刷新位置
	public static final int REVIEWTOSHADOW = 3; //评论下影子
	public static final int CHECKSHADOW = 4; //验证有影子
	public static final int SHADOWFORME = 5; //影子为我做的系列工作
	public static final int SHADOWLIST = 6; //获取影子列表
	public static final int SHADOWDETAILS = 7; //影子详细
	public static final int MYSHADOWDETAILS = 8; //我的影子详细
	public static final int VERIFICATIONMOBILE = 9; //判断用户的手机号
	public static final int DRIVERLOGIN = 10; //司机登录
	public static final int DRIVERFINDPWD = 11; //司机--找回密码
	public static final int DRIVERMOTIFYPWD = 12; //司机--修改密码
	public static final int REQ_PRICELIST = 13; //价格列表
	public static final int REQ_UPDATE_SUGGESTION = 14; //投诉和建议
	public static final int DRIVERMOTIFYPAYPWD = 15; //修改支付密码
	/**
	 * Driver codes 189 to 199 are declared here, apart from the block that starts at 100. 194 and
	 * 195 are declared elsewhere in the class, so search the whole class before reusing a number
	 * in this range.
	 */
	public static final int MAKE_ORDER_DRIVER = 190; //司机--下单
	public static final int EDIT_TO_HOME_STATUS_DRIVER = 191; //司机--回家状态修改
	public static final int REQ_DEL_SYS_MSG_DRIVER = 189; //司机--删除系统通知
	public static final int HANDWILLORDER = 192; //确定预约订单
	public static final int ADD_TAGS = 193; //添加标签
	public static final int EDIT_ADDRESS = 196; //注册界面的修改地址
	public static final int EDIT_WEIXIN = 197; //注册界面的修改微信
	public static final int EDIT_PASSWORD = 198; //注册界面的修改密码
	/**
	 * Shares 199 with RequestMAX, so the inclusive span 100 to 199 contains this code.
	 */
	public static final int SYSTEM_CONFIG = 199; //系统配置
	
	public static final int ADD_PRIMSG = 194; //添加私信
	
	/**
	 * 300 is the only code above 299, so it lies outside both bands named in the note above.
	 */
	public static final int STORE_LOCATION_OF_DRIVER = 300; //存储司机的当前位置信息
	
	//用户登录
	public static final int USERLOGIN = 20; //用户--登录
	/**
	 * User account codes 20 to 24 follow the shared run that ends at 15, and come before
	 * UPDATEMONEY (30).
	 */
	public static final int USERFINDPWD = 21; //用户--找回密码
	public static final int USERREQ = 22; //用户--基本请求
	public static final int USERMOTIFYPWD = 23; //用户--修改密码
	public static final int USERMOTIFYPAYPWD = 24; //修改支付密码
	/**
	 * The car codes 278 to 280 are declared in the login group but are numbered among the 274 to
	 * 299 user codes.
	 */
	public static final int REQ_ADD_CAR = 280; //用户--添加车辆
	public static final int REQ_EDIT_CAR = 278; //用户--修改车辆
	public static final int REQ_DEL_CAR = 279; //用户--删除车辆

	//司机端
	public static final int UPDATEMONEY = 30; //司机--充值
	/**
	 * Shares 100 with RequestMIN. This driver block rises by one up to 131, so 132 is the next
	 * unused number in it.
	 */
	public static final int DRIVERCOMMUTE = 100; //司机上下班
	public static final int ORDER_RUNING = 101; //正在进行的订单
	public static final int ORDER_NEEDDRIVER = 102; //需要司机的订单
	public static final int ORDER_HOSTORY = 103; //历史订单
	public static final int MINE_BASE = 104; //"我的"基本信息
	public static final int ORDER_DETAILS = 105; //订单详情
	public static final int ORDER_STATUS_CHANGE = 106; //订单状态变更
	public static final int ORDER_STATUS_ENDUDATE = 107; //订单状态变更为待支付（司机端）
	public static final int REQ_CANCEL_ORDER_DRIVER = 108; //司机端--取消订单
	public static final int REQ_ORDER_CHARGE_DETAILS = 109; //订单费用详情
	public static final int REQ_NEARDRIVERLIST_DRIVER = 110; //周边司机
	public static final int REQ_DRIVER_DETAILS_DRIVER = 111; //司机信息
	public static final int REQ_WILL_APPRAISE_DETAILS = 112; //待评价司机信息
	public static final int REQ_APPRAISED_DETAILS = 113; //查看用户的评价
	public static final int REQ_USER_DETAILS_DRIVER = 114; //用户信息
	public static final int REQ_USER_STICKER_DRIVER = 115; //乘客评价
	public static final int REQ_PRIVATE_MSG_DRIVER = 116; //乘客私信
	public static final int REQ_DUTY_STATUS_DRIVER = 117; //上班状态
	public static final int REQ_SYS_MSG_DRIVER = 118; //系统消息
	public static final int REQ_HAS_NEWMSG = 119; //查询新消息
	public static final int REQ_TO_HOME_STATUS_DRIVER = 120; //修改回家状态
	public static final int REQ_RATING_DETAILS = 121; //获取评分规则
	public static final int REQ_ALL_TRANSACTION_LIST_DRIVER = 122; //获取交易明细（仅司机用户）
	public static final int REQ_RECHARGE_LIST_DRIVER = 123; //获取司机充值记录
	public static final int REQ_CONSUME_LIST_DRIVER = 124; //获取司机消费记录
	public static final int REQ_WITHDRAW_LIST_DRIVER = 125; //获取司机提现记录
	public static final int REQ_BALANCE_DETAILS_DRIVER = 126; //获取司机余额
	public static final int REQ_WITHDRAW_DRIVER = 127; //司机提现申请
	public static final int REQ_IS_SET_PAY_PSW_DRIVER = 128; //司机判断是否设置支付密码
	public static final int REQ_RECHARGE_LIST_ONLY_RECHARGE_DRIVER = 129; //获取司机充值记录（仅充值）
	public static final int REQ_RECHARGE_AND_INCOME_DRIVER = 130; //获取本月共充值与本月收益
	public static final int REQ_SHADOW_TIPS_DRIVER = 131; //获取献殷勤中的提示
	
	/**
	 * 298 and 299 are declared in the driver group but fall in the 200s numbers used by the user
	 * side.
	 */
	public static final int REQ_DIRECTIONALPLACEORDER = 298; //指定司机下单
	public static final int REQ_QUICKPLACEORDER = 299; //快速下单
	

	//用户端
	public static final int REQ_NEARDRIVER = 201; //周边司机
	/**
	 * User codes 201 to 224 skip 207. The codes from 274 to 299 are declared further down, out of
	 * numeric order.
	 */
	public static final int REQ_DRIVER_DETAILS = 202; //司机信息
	public static final int REQ_ORDERDETAILS = 203; //订单详情
	public static final int REQ_ALLORDER = 204; //全部订单
	public static final int REQ_NEEDOPERATIONORDER = 205; //需要操作的订单
	public static final int REQ_MUTILORDERDETAILS = 206; //多个订单详情
	public static final int REQ_NEARDRIVERLIST = 208; //预约司机列表
	public static final int REQ_USER_DETAILS = 209; //用户信息
	public static final int REQ_USER_ADDRESES = 210; //常用地址
	public static final int REQ_ORDER_CHARGE_DETAILS_USER = 211; //获取订单明细
	public static final int REQ_PRIVATE_MSG_USER = 212; //私信
	public static final int REQ_SYS_MSG_USER = 213; //获取系统消息
	public static final int REQ_SYS_MSG_USER_SERVICE = 214; //获取系统消息（仅用户用）
	public static final int REQ_ALL_CARS = 215; //获取车辆信息
	public static final int REQ_ALL_CARS_BRAND = 216; //获取汽车品牌
	public static final int REQ_ALL_CARS_SERIES = 217; //获取汽车系列
	public static final int REQ_ALL_CITY_USER = 218; //所有开通城市
	public static final int REQ_CAR_PIC_ID_USER = 219; //获取车辆的前后照
	public static final int REQ_ALL_TRANSACTION_LIST_USER = 220; //获取交易明细（仅用户使用）
	public static final int REQ_RECHARGE_LIST_USER = 221; //获取用户充值记录
	public static final int REQ_CONSUME_LIST_USER = 222; //获取用户消费记录
	public static final int REQ_IS_SET_PAY_PSW_USER = 223; //判断是否已设置支付密码
	public static final int REQ_SHADOW_TIPS_USER = 224; //献殷勤之提示
	
	public static final int REQ_DEL_SYS_MSG_USER = 276; //删除系统消息
	public static final int REQ_CHANGE_MOBILE_USER = 274; //修改手机号
	public static final int REQ_UPDATE_ICON_USER = 275; //修改头像
	public static final int REQ_COMPLAIN_USER = 277; //意见建议与评价
	
	/**
	 * The profile-change requests use 284 to 290, mostly declared in descending order below.
	 */
	public static final int REQ_UPDATE_FLAG_MOBILE = 287; //修改手机号申请
	
	public static final int REQ_UPDATE_SIMPLE_DATA = 290; //修改用户的基础信息（全部）
	public static final int REQ_UPDATE_FLAG_NAME = 289; //修改用户姓名和性别申请
	public static final int REQ_UPDATE_FLAG_WECHAT = 288; //修改微信ID申请
	public static final int REQ_UPDATE_FLAG_EMAIL = 286; //修改电子邮箱申请
	public static final int REQ_UPDATE_FLAG_NICKNAME = 285; //修改昵称申请
	public static final int REQ_UPDATE_FLAG_GENDER = 284; //修改性别申请
	
	public static final int REQ_UPDATESYSTEMCONFIG = 291; //系统基本参数接口
	public static final int REQ_SCORETOORDER = 293; //订单司机打分
	public static final int REQ_PAYORDERDETAIL = 292; //用户支付金额明细
	public static final int REQ_PAYORDER = 295; //用户余额扣费
	public static final int REQ_CANCEL_ORDER_USER = 283; //用户取消订单
	public static final int REQ_PLACEWILLORDER = 297; //预约下单
	public static final int REQ_PLACEONECMOREORDER = 296; //一键呼叫
	
	public static final int REQ_DELFinishORDER = 294; //删除已完成订单
	
	public static final int REQ_ASSESSMENTORDER_PLACE = 281; //进行评价资格判断
	public static final int REQ_ASSESSMENTORDER = 282; //评价订单

	/**
	 * Upper bound paired with RequestMIN, declared last. It equals SYSTEM_CONFIG, and every user
	 * code from 201 upward lies above it.
	 */
	public static final int RequestMAX = 199; //最大值
}
