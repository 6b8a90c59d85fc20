/*
 * Callback for the cloud operations. Argument-check failures arrive through onFailure with code
 * -1.
 */
package com.quavatra.cloud.listener;

import com.quavatra.cloud.Exception.MUException;
import com.quavatra.cloud.object.MUObject;

import java.util.List;

public interface MUListener {

	void onSuccess(List<MUObject> results, MUException e);

	void onFailure(int code, MUException e);

}
