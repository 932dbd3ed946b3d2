package b1;

import com.android.volley.NetworkResponse;

import java.util.Map;

/**
 * Volley's NetworkResponse under its short name: a = HTTP status code, c = response headers.
 */
public class l_2 {
    public final int a;
    public final Map<String, String> c;

    public l_2(NetworkResponse response) {
        this.a = response.statusCode;
        this.c = response.headers;
    }
}
