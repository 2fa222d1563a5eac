// Stand-in for the okhttputils fork's GET request builder (com.tanwan.httplibs, not served).
package com.tanwan.httplibs;

import com.draravio.ad.adsdk.net.utilss.RuntimeContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder {
    String url;
    Object tag;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();

    /** The ad SDK's hosts follow its setting draravio.ad.base, as in RuntimeContext.url. */
    public GetBuilder url(String url) {
        this.url = url == null ? null : RuntimeContext.url(url);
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
