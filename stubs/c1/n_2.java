package c1;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Volley.newRequestQueue under its short name: a(context) builds and starts a queue with the disk
 * cache in the "volley" cache folder and the HttpURLConnection network stack, as Volley does.
 */
public final class n_2 {
    public static b1.p a(Context context) {
        b1.p queue = new b1.p(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
