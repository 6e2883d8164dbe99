/*
 * Click listener that shows a short "Playlist is empty" toast, using the clicked view's context.
 */
package com.rensalio.mediaplayer.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class EmptyPlaylistClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Context ctx = v.getContext();
		Toast.makeText(ctx, "Playlist is empty", Toast.LENGTH_SHORT).show();
	}
}
