// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), which is not
// available here: builds the parameter map of a screen-view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("hitType", "appview");
            return params;
        }
    }
}
