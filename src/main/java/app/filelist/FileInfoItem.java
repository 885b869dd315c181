/*
 * Holds one title and value row of a FileInfoDialog, both starting as empty strings.
 */
package app.filelist;

public class FileInfoItem {
	final FileInfoDialog owner;
	String value;
	String title;

	public FileInfoItem(FileInfoDialog o) {
		owner = o;
		value = title = "";
	}
}
