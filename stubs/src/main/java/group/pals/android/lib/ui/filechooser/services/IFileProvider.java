// Stand-in for the file chooser library's file provider type; here it only holds the filter mode:
// what the chooser lists and returns.
package group.pals.android.lib.ui.filechooser.services;

public interface IFileProvider {

	enum FilterMode {
		/** Folders and files are listed; a file is returned. */
		FilesOnly,
		/** Only folders are listed; a folder is returned. */
		DirectoriesOnly
	}
}
