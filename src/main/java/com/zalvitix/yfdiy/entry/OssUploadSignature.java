/*
 * Read-only holder of six strings describing a signed upload: access id, policy, signature, target
 * dir, host and btid. Only getters exist, so the values arrive through reflection or
 * deserialization.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class OssUploadSignature implements Serializable {
    private String accessid;
    private String policy;
    private String signature;
    private String dir;
    private String host;
    private String btid;

    public String getAccessid() {
        return accessid;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getDir() {
        return dir;
    }

    public String getHost() {
        return host;
    }

    public String getBtid() {
        return btid;
    }
}
