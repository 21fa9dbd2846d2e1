/*
 * Callback through which ApiHelp reports each request's result, or an error code with its message.
 */
package com.galletor.inkzone.api;

public interface ApiRequestsCallback<T> {
    void onApiSuccess(T items);

    void onApiError(int code, String error);
}
