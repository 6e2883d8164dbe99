/*
 * Skips to the next track through the shared MediaUtils service binder; a RemoteException is
 * printed, not rethrown.
 */
package com.rensalio.mediaplayer.util;

import android.os.RemoteException;
import android.view.View;

final class NextTrackClickListener implements View.OnClickListener {
	@Override
	public void onClick(View src) {
		try {
			MediaUtils.service.next();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
