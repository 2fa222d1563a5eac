// Stand-in for the okhttputils fork's GET request builder (com.tanwan.httplibs, not served).
package com.tanwan.httplibs;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder {
    String url;
    Object tag;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();

    /**
     * This build's setting: with -Ddraravio.ad.base=http://127.0.0.1:PORT/draravio the ad SDK's
     * four ad hosts go to the stand-in on this machine; other URLs stay as they are.
     */
    public GetBuilder url(String url) {
        String base = System.getProperty("draravio.ad.base");
        this.url = base == null || url == null ? url
                : url.replaceFirst("^https?://api\\.(adserver|adsdk|ad-platform|adplan)\\.example", base);
        return this;
    }

    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /** Merges the map into the parameters added so far. */
    public GetBuilder addParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public GetBuilder addHeader(String key, String val) {
        headers.put(key, val);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
