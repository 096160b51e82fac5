// Stand-in for Huawei push's RemoteMessage: HMS is not served. A push message: its sender and its data
// pairs, which a caller (or a test) builds with the constructor and hands to HmsMessageService.
package com.huawei.hms.push;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String mFrom;
    private final Map<String, String> mData;

    public RemoteMessage(String from, Map<String, String> data) {
        mFrom = from;
        mData = data != null ? new HashMap<>(data) : new HashMap<>();
    }

    public String getFrom() {
        return mFrom;
    }

    /** The data pairs as a JSON object string. */
    public String getData() {
        return new JSONObject(mData).toString();
    }

    public Map<String, String> getDataOfMap() {
        return mData;
    }
}
