/*
 * Stand-in for the YouTui share SDK's ErrorInfo: the outcome handed to YtShareListener.onError
 * and onSuccess. The app reads nothing from it.
 */
package cn.bidaround.ytcore;

public class ErrorInfo {
}
