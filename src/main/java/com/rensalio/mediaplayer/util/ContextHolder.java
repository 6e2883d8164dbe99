/*
 * Keeps a Context passed at construction in a private field.
 */
package com.rensalio.mediaplayer.util;

import android.content.Context;

public class ContextHolder {
	private Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}
}
