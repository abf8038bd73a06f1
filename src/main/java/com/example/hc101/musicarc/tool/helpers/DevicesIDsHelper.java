package com.example.hc101.musicarc.tool.helpers;

import android.content.Context;

import com.deviceid.OaidService;

/**
 * Asks the device's identifier service for the OAID and hands it on (null when there is none).
 */
public class DevicesIDsHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    private final AppIdsUpdater updater;

    public DevicesIDsHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    /**
     * The answer comes through the callback, whose thread and timing are set by OaidService.
     */
    public void getOAID(Context context) {
        OaidService.requestOaid(context, new OaidService.Callback() {
            @Override
            public void onOaid(String oaid) {
                // With a null updater the OAID is dropped.
                if (updater != null) {
                    updater.OnIdsAvalid(oaid);
                }
            }
        });
    }
}
