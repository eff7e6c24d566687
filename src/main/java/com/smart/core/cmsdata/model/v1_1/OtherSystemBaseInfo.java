/*
 * Holds a numeric Code and a text Message; Code defaults to 0 and Message to null until set.
 */
package com.smart.core.cmsdata.model.v1_1;

public class OtherSystemBaseInfo {
	private int Code;
	private String Message;
	public int getCode() {
		return Code;
	}
	public String getMessage() {
		return Message;
	}
	public void setCode(int code) {
		Code = code;
	}
	public void setMessage(String message) {
		Message = message;
	}

}
