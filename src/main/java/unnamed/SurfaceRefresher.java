package unnamed;

import com.esri.android.map.MapSurface;

/**
 * Wraps surface.redraw() so it can be passed wherever a Runnable is accepted.
 */
public final class SurfaceRefresher implements Runnable {
	final MapSurface surface;
	
	public SurfaceRefresher(MapSurface surface){
		this.surface = surface;
	}
	@Override
	public final void run() {
		surface.redraw();
	}
}
