package com.bravonor.adsdk.center;

import android.content.Context;
import android.net.Uri;

import com.bravonor.adsdk.global.GlobalConstants;

import cn.lanrozo.jsdk.http.HttpCallback;
import cn.lanrozo.jsdk.http.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mediation's centre, one per process: it fetches the app's configuration from the ad platform
 * once, hands each ad zone's ordered sources ({"platform", "adid"}) to the ad objects that ask, and
 * reports shows, clicks and errors.
 */
public class AdCenter {
    static final String HOST = "http://sapi.adplatform.example/";

    /**
     * Gets a zone's sources in order; null when the configuration could not be had.
     */
    public interface SourcesCallback {
        void onSources(JSONArray sources);
    }

    /**
     * One per process, built from the application context so that no activity is held.
     */
    private static AdCenter instance;
    private String appId;
    private String oaid;
    private String session;
    private JSONObject zones;
    private boolean fetching;
    private final List<Runnable> waiting = new ArrayList<>();

    private AdCenter(Context context) {
        // The screen width is taken once, from the first context that asks.
        GlobalConstants.Width = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static synchronized AdCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdCenter(context.getApplicationContext());
        }
        return instance;
    }

    public void onCreate() {
        // A new session id on each call: a random UUID without dashes, 32 hex characters.
        session = UUID.randomUUID().toString().replace("-", "");
    }

    public void setAppID(Context context, String appId) {
        this.appId = appId;
    }

    public void setOaid(boolean limitTracking, String oaid) {
        this.oaid = oaid;
    }

    public void onResume() {
        // At most one fetch runs at a time; after a failed fetch zones stays null, so the next
        // onResume tries again.
        if (zones != null || fetching) {
            return;
        }
        fetching = true;
        new HttpClient(new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // zones maps each zone id to its ordered array of sources.
                    zones = new JSONObject(response).getJSONObject("zones");
                } catch (JSONException e) {
                    // an answer that is no configuration counts as a failed fetch
                }
                answerWaiting();
            }

            @Override
            public void onError(String error) {
                answerWaiting();
            }
        }).get(url("sapi.mediationConfig").build().toString());
    }

    public void sources(final String zoneId, final SourcesCallback callback) {
        // A request made while fetching is queued and asked again once the fetch ends.
        if (fetching) {
            waiting.add(new Runnable() {
                @Override
                public void run() {
                    sources(zoneId, callback);
                }
            });
        } else if (zones == null) {
            // null tells the caller the configuration could not be had; an unknown zone gets an
            // empty array instead.
            callback.onSources(null);
        } else {
            JSONArray zone = zones.optJSONArray(zoneId);
            callback.onSources(zone == null ? new JSONArray() : zone);
        }
    }

    private void answerWaiting() {
        fetching = false;
        // The queue is copied and cleared before running, so a request queued again by a new fetch
        // during the loop waits for that fetch.
        List<Runnable> asked = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable ask : asked) {
            ask.run();
        }
    }

    /**
     * Reports an event (show, click, error) with its values, given as name, value, name, value...
     */
    public void report(String event, String... values) {
        Uri.Builder builder = url("sapi.report").appendQueryParameter("event", event);
        // Values go in pairs and a trailing odd value is dropped: ("a", "1", "b") sends only a=1.
        for (int i = 0; i + 1 < values.length; i += 2) {
            builder.appendQueryParameter(values[i], values[i + 1]);
        }
        // Fire and forget: no callback is given.
        new HttpClient(null).get(builder.build().toString());
    }

    private Uri.Builder url(String path) {
        // An unset appId or session goes as the text "null"; an unset oaid goes as "".
        return Uri.parse(HOST + path).buildUpon()
                .appendQueryParameter("appid", String.valueOf(appId))
                .appendQueryParameter("oaid", oaid == null ? "" : oaid)
                .appendQueryParameter("session", String.valueOf(session));
    }
}
