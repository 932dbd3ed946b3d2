/*
 * doInBackground sends a GET to the first URL with 10-second connect and read timeouts, joining
 * the reply's lines without separators. onPostExecute stores that text in result and logs it; when
 * the fetch fails, the value stored is null. Nothing in this class reads listener.
 */
package dallafen.popsci.shtvbum;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the weather URL it is given and keeps the reply text; listener is the screen that
 * asked for it.
 */
public final class WeatherTask extends AsyncTask<String, Void, String> {
    public WeatherListener listener;
    public String result;

    /**
     * The screen that starts a weather fetch. It declares no callbacks: HomeActivity keeps its
     * weather views hidden.
     */
    public interface WeatherListener {
    }

    /**
     * Stands for the decoder of the hidden URLs. It decodes nothing: every input gives null.
     */
    public static String decrypt(String encrypted, byte[] key) {
        Log.d("WeatherTask", "decrypt: not available");
        return null;
    }

    @Override
    protected String doInBackground(String... urls) {
        StringBuilder sb = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so reply lines "a" and "b" become "ab".
                sb.append(line);
            }
            reader.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // onPostExecute gets null rather than partial text when connecting or reading fails,
            // including an HTTP error status, for which getInputStream throws.
            return null;
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String response) {
        result = response;
        Log.d("WeatherTask", "onPostExecute: " + response);
    }
}
