package com.rensalio.mediaplayer.activity;

import android.os.RemoteException;
import android.view.View;

/**
 * Turns the virtualizer on or off as its box is checked.
 */
class VirtualizerSwitchListener implements View.OnClickListener {
	final EqualizerActivity activity;

	VirtualizerSwitchListener(EqualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.equalizerService.setVirtualizerEnabled(activity.virtualizerEnabledBox.isChecked());
		} catch (RemoteException e) {
		}
	}
}
