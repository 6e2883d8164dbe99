package com.rensalio.mediaplayer.activity;

import android.os.RemoteException;
import android.view.View;

/**
 * Turns the equalizer on or off as its box is checked.
 */
class EqualizerSwitchListener implements View.OnClickListener {
	final EqualizerActivity activity;

	EqualizerSwitchListener(EqualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.equalizerService.setEqualizerEnabled(activity.eqEnabledBox.isChecked());
		} catch (RemoteException e) {
		}
	}
}
