package com.rensalio.mediaplayer.activity;

import android.os.RemoteException;
import android.view.View;

/**
 * Turns the bass boost on or off as its box is checked.
 */
class BassBoostSwitchListener implements View.OnClickListener {
	final EqualizerActivity activity;

	BassBoostSwitchListener(EqualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.equalizerService.setBassBoostEnabled(activity.bassEnabledBox.isChecked());
		} catch (RemoteException e) {
		}
	}
}
