/*
 * Runs save and query calls to ServerUtil on the executor of QuavatraCloud, then posts the outcome
 * to the listener through the handler of MuToastUtil. A code of 0 means success and reaches
 * onSuccess with the object list. Any other code reaches onFailure with a MUException carrying a
 * fixed message.
 */
package com.quavatra.cloud.opt;

import com.quavatra.cloud.Exception.MUException;
import com.quavatra.cloud.QuavatraCloud;
import com.quavatra.cloud.listener.MUListener;
import com.quavatra.cloud.net.ServerUtil;
import com.quavatra.cloud.object.MUObject;
import com.quavatra.cloud.util.MuToastUtil;

import java.util.List;

/**
 * Runs the data calls on the SDK's executor and answers the listener on the main thread.
 */
public class MuOpt {

    public void saveObjects(final String userObjectId, final List<MUObject> objects, final MUListener listener) {
        QuavatraCloud.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int code = ServerUtil.getInstance().saveObjects(userObjectId, objects);
                // The objects sent are the ones handed back on success.
                answer(listener, code, objects, "save server error");
            }
        });
    }

    public void queryObjects(final MUObject object, final int recordPage, final int pageSize, final MUListener listener) {
        QuavatraCloud.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<MUObject> found = ServerUtil.getInstance().queryObjects(object, recordPage, pageSize);
                // A null list from the server becomes code 1, while an empty list still counts as
                // success.
                answer(listener, found == null ? 1 : 0, found, "query server error");
            }
        });
    }

    private static void answer(final MUListener listener, final int code, final List<MUObject> results, final String message) {
        // The server call has already run by now; without a listener nothing is posted.
        if (listener == null) return;
        MuToastUtil.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    listener.onSuccess(results, null);
                } else {
                    listener.onFailure(code, new MUException(message));
                }
            }
        });
    }
}
