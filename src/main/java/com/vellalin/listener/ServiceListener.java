/*
 * Service-call outcome: a result Bundle, an Error, or a VellalinError.
 */
package com.vellalin.listener;

import android.os.Bundle;

import com.vellalin.error.VellalinError;

public interface ServiceListener {

	void onComplete(Bundle values);

	void onError(Error e);

	void onVellalinError(VellalinError e);
}
