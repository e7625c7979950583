/*
 * Holds app-wide constants for paging, map zoom, location refresh, order timing and an image cache
 * path, plus a length check for mobile and password text. The check reads three private limits
 * that nothing outside the class can change.
 */
package com.cyrevik.app.config;

public final class AppConfig {
	//加载数据的提示----
	public final static String NOTICE = "数据加载中,请稍候...";
	public final static int PAGESIZE = 20;
	
	/**
	 * Private and only read by verifyText, so these limits take effect only through that method.
	 */
	private static int MOBILE_MIN_LENGTH = 13;
    private static int PASSWORD_MIN_LENGTH = 1;
    private static int PASSWORD_MAX_LENGTH = 1;
    
    /**
     * The private constructor keeps the class from being instantiated, since it holds only static
     * members.
     */
    private AppConfig() {
        
    }

    /**
     * 文本类型
     */
    public static enum TextType {
        MOBILE, PASSWORD
    };

    /**
     * 验证数据类型是否正确
     * 
     * @param type
     *            验证的文本类型
     * @param text
     *            验证的文本
     * @return 文本是否符合该类型的长度要求
     */
    public static boolean verifyText(TextType type, String text) {
        // The result stays false for null text, and also for a type with no matching case.
        boolean bln = false;
        if (text != null) {
            int length = text.length();
            switch (type) {
            case MOBILE:
                // With a limit of 13, a 13-character string passes and a 12-character one fails.
                bln = length >= MOBILE_MIN_LENGTH;
                break;
            case PASSWORD:
                bln = length >= PASSWORD_MIN_LENGTH;
                // The upper bound is applied only when the maximum is above 1. With the current
                // maximum of 1, "abc" passes as a password: 3 >= 1 and no cap is checked.
                if (bln && PASSWORD_MAX_LENGTH > 1) {
                    bln = length <= PASSWORD_MAX_LENGTH;
                }
                break;
            }
        }
        return bln;
    }


	
	
	//地图比例尺
	interface MapZoomScale{
		static final int C = 2000000;
		static final int D = 1000000;
		static final int E = 500000;
		static final int F = 200000;
		static final int G = 100000;
		static final int H = 50000;
		static final int I = 25000;
		static final int J = 20000;
		static final int K = 10000;
		static final int L = 5000;
		static final int M= 2000;
		static final int N = 1000;
		static final int O = 500;
		static final int P = 200;
		static final int Q = 100;
		static final int R = 50;
		static final int S = 20;
		 
	}
	//缩放地图时的级别标记
	public static final float LATLNGZOOMTAG = 16; 
	public static final float MAXLATLNGZOOMTAG = 7; 
	//离线地图中过城市标记ID
	interface OfflineMapCityId{
		int BeiJing = 131;//北京  
		int ShangHai = 289;//上海  
		int ChengDu = 75;//成都  
		int HangZhou = 179;//杭州
		int GuangZhou = 257;//广州  
		int ShenZhen = 340;//深圳  
		int NanJing = 315;//南京
		int XiAn = 233;//西安
	}
	/**
	 * 1000*60*60*24*3 = 259,200,000 ms, which is three days and still fits in an int.
	 */
	public final static int WILLORDERTIME = 1000*60*60*24*3;
	//地图自动扫描的周期
	public final static int LOCSCANSPAN = 30*1000;
	//多个查询结果的时候刷新距离
	public final static int MUTILRESULTREFRESH = 4*8;
	public final static int MUTILRESULTREFRESHMAX = 6;
	//司机应答之后刷新当前位置定位点
	public final static int ORDER_REFRESH_LOCATION = 20;
	//司机空闲的时候刷新当前位置定位点
	public final static int DRIVER_REFRESH_LOCATION = 30;
	//图片缓存的路径
	public final static String ImageCachPath="/cyrevik.daijia/dl/images/";
}
