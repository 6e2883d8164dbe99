package com.rensalio.mediaplayer.browse;

import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * Loads the parent of the folder shown, which loadFolder keeps under "pref.rootpath".
 */
class FolderUpListener implements View.OnClickListener {
	final FolderFragment fragment;
	FolderUpListener(FolderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		String rootPath = fragment.preferences.getString("pref.rootpath",
				Environment.getExternalStorageDirectory().getPath());

		// Does nothing when the folder shown is the fragment's rootPath, the storage root.
		if (!rootPath.equals(fragment.rootPath)) {
			File file = new File(rootPath);
			String folder = file.getParent();

			fragment.loadFolder(folder);
		}

	}

}
