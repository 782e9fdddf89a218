/*
 * Marker interface with no methods, so implementing it adds no obligations.
 */
package app.download.callback;

public interface EmptyCallback {}
