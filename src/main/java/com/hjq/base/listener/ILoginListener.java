package com.hjq.base.listener;

/**
 * The answer of a save or login: a message and a code, 200 when it is done.
 */
public interface ILoginListener {

    void onComplete(String message, int code);
}
