package app.def;

/**
 * Display settings shared by every screen. displayMode: 0 grid, 1 list. iconSize: 0 small, 1
 * middle, 2 large. screenSize: screen class 0, 1 or 2.
 */
public class Settings implements Marker {
	public static Settings instance = new Settings();
	public int displayMode = 0;
	public int iconSize = 1;
	public int screenSize = 0;
	public boolean showHidden = false;
}
