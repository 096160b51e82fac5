/*
 * Asks a remote JSON endpoint whether ads may play for a token, using a blocking request on a
 * background thread. It then passes the answer to the listener on the UI thread, unless the task
 * was cancelled. doInBackground only delegates to checkCanPlayAds, and onPostExecute only forwards
 * the result. A non-200 response or any I/O or JSON failure yields true, so ads play unless the
 * server explicitly says otherwise.
 */
package com.longtailvideo.jwplayer.entitlements;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.longtailvideo.jwplayer.util.StreamUtils;

public final class AdEntitlementCheckTask extends AsyncTask<Void, Void, Boolean> {
    private static final String ENTITLEMENT_URL = "https://entitlements.jwplayer.com/#TOKEN#.json";
    private AdEntitlementListener listener;
    private String token;

    @Override
    protected final Boolean doInBackground(Void... voids) {
        return checkCanPlayAds();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // Don't call listener if this task has been cancelled
        if (!isCancelled()) {
            // checkCanPlayAds never returns null, so unboxing the result for the listener's
            // boolean parameter cannot throw.
            listener.onEntitlementChecked(result);
        }
    }

    public AdEntitlementCheckTask(AdEntitlementListener listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    /**
     * Checks whether ads may be played for the given token.
     * Uses synchronous network request
     *
     * @return whether ads should be played
     */
    private Boolean checkCanPlayAds() {
        // The token replaces the #TOKEN# placeholder, so each token maps to its own JSON file.
        String entitlementUrl = ENTITLEMENT_URL.replace("#TOKEN#", this.token);
        BufferedReader reader = null;
        try {
            URL url = new URL(entitlementUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Both timeouts are one second. A slow server raises a timeout IOException, which is
            // caught below, and the method returns true.
            urlConnection.setConnectTimeout(1000);
            urlConnection.setReadTimeout(1000);
            if (urlConnection.getResponseCode() != 200) {
                // Server error; assume ads should play
                return true;
            }
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            JSONObject json = new JSONObject(builder.toString());
            // getBoolean throws JSONException when the key is absent or not a boolean, and that
            // case also ends in true.
            return json.getBoolean("canPlayAds");
        } catch (JSONException | IOException ex) {
            ex.printStackTrace();
        } finally {
            // The finally block runs on every exit, including the early non-200 return, where
            // reader is still null.
            StreamUtils.closeQuietly(reader);
        }

        // If reading the entitlements JSON file fails, assume ads should play
        return true;
    }

    public interface AdEntitlementListener {
        void onEntitlementChecked(boolean showsAds);
    }
}
