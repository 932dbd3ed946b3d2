/*
 * A Volley StringRequest that always uses POST, with a JSON body that is serialized only when
 * Volley asks for it.
 */
package helpers;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

/**
 * POST of the device details (mac_address, app_type, version) to the activation URL. The body is
 * the JSON object as text; the reply is delivered as a string.
 */
public final class DeviceInfoRequest extends StringRequest {
    /**
     * Kept as given and turned into text only in getBody, so any change made before sending is
     * included.
     */
    public final JSONObject body;

    public DeviceInfoRequest(String url, JSONObject body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        try {
            // toString gives compact JSON text, and UTF-8 matches the charset named in
            // getBodyContentType. Returns null if encoding fails.
            return body.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
