package app.def;

/**
 * Running totals of a folder scan: files counts files, bytes sums their sizes.
 */
public class ViewState implements Marker {
	public int files = 0;
	public double bytes = 0;
}
