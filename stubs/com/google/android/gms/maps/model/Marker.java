/* Stand-in for Google Maps' Marker (not served by any registry here): a marker placed on a GoogleMap stand-in, with
 * the position and title of its options. */
package com.google.android.gms.maps.model;

public class Marker {

	public final LatLng position;
	public final String title;

	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
	}
}
