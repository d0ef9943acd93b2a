// Stand-in for the HTTP queue library's JSON object request.
package com.a.a.a;

import com.a.a.n;
import com.a.a.p;

import org.json.JSONObject;

public class h extends n<JSONObject> {
    /** method 1 is POST, 0 GET. */
    public h(int method, String url, p.b<JSONObject> listener, p.a errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public JSONObject parse(String body) throws Exception {
        return new JSONObject(body);
    }
}
