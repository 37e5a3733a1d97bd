/*
 * Declares an empty interface with no methods or constants.
 */
package app.prefs.sync;

public interface ChangeMarker {}
