package app.def;

/**
 * Tags the app's own classes.
 */
public interface Marker {
}
