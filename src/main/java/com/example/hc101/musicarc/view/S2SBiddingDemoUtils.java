/*
 * Posts the position id as the form field "posid" to the token URL through HttpUtils and reads the
 * answer's data field as a String. Both overloads end in the same request; the TokenCallback
 * overload only adapts its callback.
 */
package com.example.hc101.musicarc.view;

import android.text.TextUtils;

import com.example.hc101.musicarc.tool.okhttp.HttpUtils;
import com.example.hc101.musicarc.tool.okhttp.callback.BaseCallback;
import com.example.hc101.musicarc.tool.okhttp.result.ObjectResult;

import java.util.Collections;

import okhttp3.Call;

/**
 * Server-side bidding: asks the ad platform for a position's bidding token; a non-empty token goes
 * to the callback on the main thread.
 */
public class S2SBiddingDemoUtils {

    private static final String TOKEN_URL = "http://sapi.adplatform.example/sapi.biddingToken";

    public interface TokenCallback {
        void onGetToken(String token);
    }

    public interface RequestBiddingTokenCallback {
        void onSuccess(String biddingToken);
    }

    public static void requestBiddingToken(String posId, final TokenCallback callback) {
        requestBiddingToken(posId, new RequestBiddingTokenCallback() {
            @Override
            public void onSuccess(String biddingToken) {
                callback.onGetToken(biddingToken);
            }
        });
    }

    public static void requestBiddingToken(String posId, final RequestBiddingTokenCallback callback) {
        HttpUtils.post().url(TOKEN_URL).params(Collections.singletonMap("posid", posId)).build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // Only a non-empty token is passed on: {"data":"abc"} calls
                        // onSuccess("abc"), while a missing, null or empty data field calls
                        // nothing.
                        if (!TextUtils.isEmpty(result.getData())) {
                            callback.onSuccess(result.getData());
                        }
                    }

                    // Network and parse errors stop here, so on failure the caller's callback is
                    // never called.
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }
}
