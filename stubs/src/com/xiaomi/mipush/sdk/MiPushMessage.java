/*
 * Stand-in for the Xiaomi push SDK (not served by any registry): the message handed to
 * PushMessageReceiver callbacks. Only the content the app reads is kept.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
