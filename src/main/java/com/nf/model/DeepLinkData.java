/*
 * Deep-link payload mapped to JSON by fastjson: the link address, a pass-through channel tag, and
 * whether the link was deferred.
 */
package com.nf.model;

import com.alibaba.fastjson.annotation.JSONField;

public class DeepLinkData extends ModelBase{
    @JSONField(name = "mIsDeferred")
    public boolean mIsDeferred;
    /**
     * 深度链接地址
     */
    @JSONField(name = "mDeeplink")
    public String mDeeplink;
    /**
     * 第三方渠道标识
     */
    @JSONField(name = "mPassthrough")
    public String mPassthrough;
}
