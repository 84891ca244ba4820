// Stand-in for the WeChat SDK's BaseReq: what every request sent to WeChat has in common.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
