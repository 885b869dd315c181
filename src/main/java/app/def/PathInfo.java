package app.def;

/**
 * What a thumbnail is made from: the file's full path, its name (the cache key) and its type, 3
 * for an image and 4 for a video.
 */
public class PathInfo implements Marker {
	public String path = "";
	public String name = "";
	public int type = 0;
}
