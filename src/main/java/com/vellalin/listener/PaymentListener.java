/*
 * Payment outcome: completion with a Bundle, a VellalinError, or an Error.
 */
package com.vellalin.listener;

import android.os.Bundle;

import com.vellalin.error.VellalinError;

public interface PaymentListener {

	void onComplete(Bundle values);

	void onVellalinError(VellalinError e);

	void onError(Error e);
}
