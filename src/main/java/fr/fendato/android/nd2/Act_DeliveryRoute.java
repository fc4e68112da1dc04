package fr.fendato.android.nd2;

import android.os.Bundle;
import android.view.MenuItem;

import fr.fendato.android.google.navigation.MapFWK;

import unnamed.BaseActivity;
import unnamed.RouteData;
import unnamed.SessionManager;

/**
 * Tournée (the delivery edit screen's route item): the driver's position on a map. The map is
 * MapFWK; once its map is ready (MapReadyListener), ActivityRunnable places the tour's deliveries
 * and Action kind 1 draws them and asks for the location updates that move the marker.
 */
public class Act_DeliveryRoute extends BaseActivity {
	public MapFWK mapFragment;
	/** The tour's deliveries placed on the map (and the addresses not found), read by Action kind 1. */
	public RouteData routeData;

	@Override
	public void onCreate(Bundle b) {
		setTheme(SessionManager.getInstance(this).themeResId);
		super.onCreate(b);
		setContentView(R.layout.act_delivery_route);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		mapFragment = new MapFWK();
		mapFragment.deliveryRoute = this;
		// Once the map is ready, its listener loads the points and draws them (ActivityRunnable).
		getSupportFragmentManager().beginTransaction().replace(R.id.act_delivery_route_map, mapFragment).commitNow();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
