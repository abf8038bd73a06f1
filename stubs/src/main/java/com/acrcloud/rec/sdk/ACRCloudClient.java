/*
 * Plain stand-in (stubs/) for the ACRCloud song-recognition SDK, an outside service that is not rebuilt. startRecognize records a short clip from the microphone
 * (android.media.AudioRecord), reports its volume, posts it with the access key to
 * <protocol>://<host>/v1/identify and hands the answer's body to onResult on the main thread. A
 * microphone that cannot record gives status code 2000, a network failure 2001. cancel and
 * release stop it; a cancelled recognition reports nothing.
 */
package com.acrcloud.rec.sdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ACRCloudClient {
    static final int SAMPLE_RATE = 8000;
    static final int CLIP_BYTES = SAMPLE_RATE * 2;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ACRCloudConfig config;
    private volatile Thread worker;
    public int preRecordMillis;

    public boolean initWithConfig(ACRCloudConfig config) {
        if (config == null || config.context == null || config.acrcloudListener == null
                || TextUtils.isEmpty(config.host) || TextUtils.isEmpty(config.accessKey)
                || TextUtils.isEmpty(config.accessSecret)) {
            return false;
        }
        this.config = config;
        return true;
    }

    /**
     * Unlike the real SDK, which starts buffering microphone audio here so that a later
     * recognition can use sound captured beforehand, this stub only stores the value and begins
     * recording when startRecognize runs.
     */
    public void startPreRecord(int millis) {
        preRecordMillis = millis;
    }

    public boolean startRecognize() {
        if (config == null || worker != null) {
            return false;
        }
        final ACRCloudConfig cfg = config;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                recognize(cfg, Thread.currentThread());
            }
        }, "acrcloud-recognize");
        worker.start();
        return true;
    }

    public void cancel() {
        Thread running = worker;
        worker = null;
        if (running != null) {
            running.interrupt();
        }
    }

    public void release() {
        cancel();
        config = null;
    }

    private void recognize(final ACRCloudConfig cfg, final Thread self) {
        byte[] clip = record();
        if (clip == null) {
            deliver(cfg, self, status(2000, "record error"));
            return;
        }
        final double volume = volume(clip);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (worker == self) {
                    cfg.acrcloudListener.onVolumeChanged(volume);
                }
            }
        });
        deliver(cfg, self, identify(cfg, clip));
    }

    /** Hands the answer to onResult on the main thread, unless the recognition was cancelled. */
    private void deliver(final ACRCloudConfig cfg, final Thread self, final String answer) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (worker == self) {
                    worker = null;
                    cfg.acrcloudListener.onResult(answer);
                }
            }
        });
    }

    private static byte[] record() {
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CLIP_BYTES));
        } catch (RuntimeException e) {
            return null;
        }
        try {
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                return null;
            }
            recorder.startRecording();
            byte[] clip = new byte[CLIP_BYTES];
            int got = 0;
            while (got < clip.length) {
                int n = recorder.read(clip, got, clip.length - got);
                if (n <= 0) {
                    return null;
                }
                got += n;
            }
            recorder.stop();
            return clip;
        } catch (RuntimeException e) {
            return null;
        } finally {
            recorder.release();
        }
    }

    private static double volume(byte[] clip) {
        double sum = 0;
        for (int i = 0; i + 1 < clip.length; i += 2) {
            int sample = (short) ((clip[i] & 0xff) | (clip[i + 1] << 8));
            sum += (double) sample * sample;
        }
        return Math.sqrt(sum / (clip.length / 2)) / 32768;
    }

    private static String identify(ACRCloudConfig cfg, byte[] clip) {
        HttpURLConnection conn = null;
        try {
            String scheme = cfg.protocol == ACRCloudConfig.ACRCloudNetworkProtocol.PROTOCOL_HTTPS ? "https" : "http";
            // The raw clip is posted with the access key alone, and accessSecret, reqMode and
            // dbPath are never read, whereas the real SDK signs its requests with the secret and
            // can recognize locally from the database at dbPath.
            URL url = new URL(scheme + "://" + cfg.host + "/v1/identify?access_key="
                    + URLEncoder.encode(cfg.accessKey, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(clip);
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            return status(2001, "http error: " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String status(int code, String msg) {
        return "{\"status\":{\"code\":" + code + ",\"msg\":\"" + msg.replace("\\", "/").replace("\"", "'") + "\"}}";
    }
}
