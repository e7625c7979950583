/*
 * Stand-in for the YouTui share SDK's YtPlatform: the share targets the app offers.
 */
package cn.bidaround.ytcore.data;

public enum YtPlatform {
	PLATFORM_SINAWEIBO, PLATFORM_TENCENTWEIBO, PLATFORM_QQ, PLATFORM_QZONE
}
