// Stand-in for the User Messaging Platform SDK's internal consent-form machinery (user-messaging-platform):
// the consent infos stored for the app; none here.
package com.google.android.gms.internal.consent_sdk;

import java.util.HashMap;
import java.util.Map;

public class InfoStore {
    public Map<String, Object> getStoredInfos() {
        return new HashMap<>();
    }
}
