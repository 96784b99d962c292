/*
 * Four outcomes of an SDK flow: completion with a Bundle, cancellation, a VellalinError or a
 * DialogError.
 */
package com.vellalin.listener;

import android.os.Bundle;

import com.vellalin.error.DialogError;
import com.vellalin.error.VellalinError;

public interface DialogListener {

	void onComplete(Bundle values);

	void onCannel();

	void onVellalinError(VellalinError e);

	void onError(DialogError e);
}
