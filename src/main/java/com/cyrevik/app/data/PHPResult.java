/*
 * Outcome holder: code stays NETWORK_ERROR and recvData null until explainResult records a
 * success.
 */
package com.cyrevik.app.data;

public class PHPResult {
	public enum ErrorCode {
		SUCCESS, NETWORK_ERROR
	}

	public ErrorCode code = ErrorCode.NETWORK_ERROR;
	public String recvData = null;

	/**
	 * 重置数据
	 */
	public void reset() {
		code = ErrorCode.NETWORK_ERROR;
		recvData = null;
	}
}
