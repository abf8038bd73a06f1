package com.example.hc101.musicarc.tool.okhttp.result;

/**
 * An answer of the form {"status", "error", "data"}, with data as T.
 */
public class ObjectResult<T> {
    /**
     * All fields are final; data may be null when the answer carried none.
     */
    private final int status;
    private final String error;
    private final T data;

    public ObjectResult(int status, String error, T data) {
        this.status = status;
        this.error = error;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
