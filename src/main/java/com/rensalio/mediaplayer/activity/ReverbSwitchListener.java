package com.rensalio.mediaplayer.activity;

import android.os.RemoteException;
import android.view.View;

/**
 * Turns the reverb on or off as its box is checked.
 */
class ReverbSwitchListener implements View.OnClickListener {
	final EqualizerActivity activity;

	ReverbSwitchListener(EqualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.equalizerService.setReverbEnabled(activity.reverbEnabledBox.isChecked());
		} catch (RemoteException e) {
		}
	}
}
