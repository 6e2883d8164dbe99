package com.rensalio.mediaplayer.browse;

import android.support.v4.app.aw;
import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnClickListener {
	final aw fragment;

	DismissCancelListener(aw fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative button: cancels the dialog, and no playlist is created.
		dialog.cancel();
	}
}
