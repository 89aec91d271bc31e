/*
 * A StringRequest that carries a caller-supplied parameter map. LogNetworkManager.requestPOST uses
 * it to send the error report form.
 */
package m.client.push.library.service;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ParamsStringRequest extends StringRequest {
    final HashMap reqParams;
    final LogNetworkManager manager;

    ParamsStringRequest(LogNetworkManager m, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        manager = m;
        reqParams = params;
    }

    /**
     * Volley calls getParams for POST bodies and form-encodes the returned map, which here holds
     * the "log" field.
     */
    @Override
    protected Map<String, String> getParams() {
        return reqParams;
    }
}
