/*
 * Delivers MUListener callbacks on the main thread through a lazily created singleton that holds a
 * main-looper Handler. Callers on background threads, such as UserOpt's executor tasks, still
 * reach the listener on the UI thread.
 */
package com.quavatra.cloud.util;

import android.os.Handler;
import android.os.Looper;

import com.quavatra.cloud.Exception.MUException;
import com.quavatra.cloud.listener.MUListener;

public class MuToastUtil {

    public  Handler handler = null;
    public static MuToastUtil instance = null;

    public static MuToastUtil getInstance(){

        if(instance == null){

            instance = new MuToastUtil();
        }
        return instance;

    }

    public MuToastUtil(){

        handler = new Handler(Looper.getMainLooper());

    }

    public void notifyListener(final MUListener listener, final int code, final String message) {
        // A null listener means nothing is posted.
        if (listener == null) return;


        handler.post(new Runnable() {
            @Override
            public void run() {
                // Code 0 always calls onSuccess(null, null). Other codes call onFailure with an
                // MUException wrapping the message, or with null when there is no message.
                if (message == null) {
                    if (listener != null)
                        if (code == 0) listener.onSuccess(null, null); else listener.onFailure(code, null);
                } else {
                    if (listener != null)
                        if (code == 0) listener.onSuccess(null, null); else listener.onFailure(code, new MUException(message));
                }
            }
        });
    }

}
