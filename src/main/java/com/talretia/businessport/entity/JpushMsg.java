package com.talretia.businessport.entity;

/**
 * The "extras" JSON of a received push message.
 */
public class JpushMsg {
	private String content;

	public String getContent() {
		return content;
	}
}
