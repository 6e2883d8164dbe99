package com.rensalio.mediaplayer.browse;

/**
 * One audio file of a folder listing: its type, name and path.
 */
class FileItem {
	final FolderFragment fragment;
	final String type;
	final String name;
	final String path;

	FileItem(FolderFragment fragment, String type, String name, String path) {
		this.fragment = fragment;
		this.type = type;
		this.name = name;
		this.path = path;
	}
}
