/*
 * Reports a save result: the saved path, or an error message.
 */
package com.galletor.inkzone.interfaces;

public interface SaveListenter {
    void onSuccess(String path);
    void onError(String msg);
}
