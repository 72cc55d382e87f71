package com.nf.cinterface;

import com.nf.model.FBCData;
import com.nf.model.NFList;

/**
 * Given the remote config values once they are ready (null when the auto config list is off).
 */
public interface CallBackFireBase {
    /**
     * config may be null, so check it before reading.
     */
    void onCallBack(NFList<FBCData> config);
}
