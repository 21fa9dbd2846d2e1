package com.galletor.inkzone.api;

/**
 * The envelope of every server answer: {"success": ..., "code": ..., "message": ..., "result": ...}.
 * ResponseConverterFactory reads it, with result as the call's type.
 */
public class ApiResponse<T> {
    private boolean success;
    private int code;
    private String message;
    private T result;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
