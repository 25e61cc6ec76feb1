// Part of a small stand-in, written for this app, for the Luban library (top.zibin.luban):
// the answers of a compression, given on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
