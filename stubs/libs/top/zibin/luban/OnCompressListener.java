// Stand-in for Luban (top.zibin.luban), which no registry here serves: only what this app calls.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
