/*
 * Click listener that opens PlaybackViewerActivity with an explicit intent, started from the
 * clicked view's own context.
 */
package com.rensalio.mediaplayer.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rensalio.mediaplayer.activity.PlaybackViewerActivity;

final class PlaybackViewerClickListener implements View.OnClickListener {
	@Override
	public void onClick(View src) {
		Context ctx = src.getContext();
		ctx.startActivity(new Intent(ctx, PlaybackViewerActivity.class));
	}
}
