/*
 * Inflates activity_subscription, then writes the intent's "key" extra into subscription_key,
 * showing empty text when the extra is absent.
 */
package dallafen.popsci.shtvbum;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown when the activation server refuses the device: the device key it was given ("key" extra)
 * and how to get the device activated.
 */
public class SubscriptionActivity extends AppCompatActivity {
    public TextView keyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        keyView = (TextView) findViewById(R.id.subscription_key);
        try {
            // Read inside the try, so a failure here leaves the screen open with the key text
            // unset; only the trace is printed.
            String key = getIntent().getStringExtra("key");
            Log.d("SubscriptionActivity", "onCreate: " + key);
            keyView.setText(key == null ? "" : key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
