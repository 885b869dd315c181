package app.def;

/**
 * One listed entry. directory marks a folder; readable is false for an entry that cannot be read.
 */
public class FileItem implements Marker {
	public String name = "";
	public String path = "";
	public long size = 0;
	public long modified = 0;
	public boolean directory = false;
	public boolean readable = true;
	public boolean hidden = false;
	public String mimeType = null;
}
