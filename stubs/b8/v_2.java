package b8;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Picasso's RequestCreator under its short name: c = placeholder, b(view, callback) = into.
 */
public final class v_2 {
    public final RequestCreator request;

    public v_2(RequestCreator request) {
        this.request = request;
    }

    public v_2 c(int placeholderId) {
        request.placeholder(placeholderId);
        return this;
    }

    public void b(ImageView target, Callback callback) {
        request.into(target, callback);
    }
}
