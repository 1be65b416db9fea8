/* Stand-in for the old WeChat SDK's BaseReq: the base of all requests sent to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
