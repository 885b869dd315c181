package app.def;

/**
 * Running totals of a folder scan: index counts files, offset sums their bytes.
 */
public class ViewState implements Marker {
	public int index = 0;
	public double offset = 0;
}
