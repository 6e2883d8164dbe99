/*
 * Keeps a ContextWrapper in a package-visible field, set by a package-private constructor.
 */
package com.rensalio.mediaplayer.util;

import android.content.ContextWrapper;

public class ContextWrapperHolder {
	ContextWrapper baseContext;

	ContextWrapperHolder(ContextWrapper baseContext) {
		this.baseContext = baseContext;
	}
}
