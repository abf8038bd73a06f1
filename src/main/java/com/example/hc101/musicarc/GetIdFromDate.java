package com.example.hc101.musicarc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Picks the recognition account for today, so the daily use is spread over the accounts.
 */
public class GetIdFromDate {

    /**
     * HOSTS, ACCESS_KEYS and ACCESS_SECRETS are parallel: entry i of each forms one account.
     */
    private static final String[] HOSTS = {
            "identify-cn-north-1.acrcloud.cn",
            "identify-cn-north-1.acrcloud.cn",
    };
    private static final String[] ACCESS_KEYS = {
            "YOUR_ACCESS_KEY_1",
            "YOUR_ACCESS_KEY_2",
    };
    private static final String[] ACCESS_SECRETS = {
            "YOUR_ACCESS_SECRET_1",
            "YOUR_ACCESS_SECRET_2",
    };

    /**
     * Returns [host, accessKey, accessSecret] of the account for the current day of the month.
     */
    public static ArrayList getIdFromNowTime() {
        // Day 1 to 31 modulo the account count; day 15 with two accounts picks index 1. An empty
        // HOSTS throws ArithmeticException.
        int i = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % HOSTS.length;
        return new ArrayList<>(Arrays.asList(HOSTS[i], ACCESS_KEYS[i], ACCESS_SECRETS[i]));
    }
}
