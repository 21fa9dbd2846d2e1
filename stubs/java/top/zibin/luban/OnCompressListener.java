/*
 * Stand-in for the library top.zibin.luban (OnCompressListener), written for this build because
 * no registry here serves it. It has only the members the app calls.
 */
package top.zibin.luban;

import java.io.File;

/**
 * Compression callbacks, all delivered on the main thread.
 */
public interface OnCompressListener {

    /** Before the work starts. */
    void onStart();

    /** The compressed file (or the untouched source when the filter kept it out). */
    void onSuccess(File file);

    /** The picture could not be read or written. */
    void onError(Throwable e);
}
