package app.def;

/**
 * Display settings shared by every screen. sortMode: 0 grid, 1 list. viewMode: icon size, 0
 * small, 1 middle, 2 large. sortOrder: screen class 0, 1 or 2.
 */
public class Settings implements Marker {
	public static Settings instance = new Settings();
	public int sortMode = 0;
	public int viewMode = 1;
	public int sortOrder = 0;
	public boolean showHidden = false;
}
