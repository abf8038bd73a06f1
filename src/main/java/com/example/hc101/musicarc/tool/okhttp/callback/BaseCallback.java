package com.example.hc101.musicarc.tool.okhttp.callback;

import com.example.hc101.musicarc.tool.okhttp.result.ObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Call;

/**
 * Takes the answer of an HttpUtils request on the main thread: onResponse with the parsed
 * {"status", "error", "data"} (data as T), onError on a network failure or a body it cannot parse.
 */
public abstract class BaseCallback<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> dataClass;

    public BaseCallback(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    public abstract void onResponse(ObjectResult<T> result);

    public abstract void onError(Call call, Exception e);

    public ObjectResult<T> parse(String body) {
        // Throws when the body is not a JSON object; HttpUtils reports that through onError.
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        JsonElement status = root.get("status");
        JsonElement error = root.get("error");
        JsonElement data = root.get("data");
        // A missing status reads 0, a missing or null error reads "", and missing or null data
        // reads null; {"status":1} gives (1, "", null).
        return new ObjectResult<>(status == null ? 0 : status.getAsInt(),
                error == null || error.isJsonNull() ? "" : error.getAsString(),
                data == null || data.isJsonNull() ? null : GSON.fromJson(data, dataClass));
    }
}
