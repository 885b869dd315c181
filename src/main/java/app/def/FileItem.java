package app.def;

/**
 * One listed entry. selected marks a folder; visible is false for an entry that cannot be read.
 */
public class FileItem implements Marker {
	public String name = "";
	public String path = "";
	public long size = 0;
	public long modified = 0;
	public boolean selected = false;
	public boolean visible = true;
	public boolean hidden = false;
	public String mimeType = null;
}
