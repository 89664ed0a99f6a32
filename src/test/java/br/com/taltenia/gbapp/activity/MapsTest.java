/*
 * Checks that the maps screen adds its school markers to a map, and that its info window adapter
 * builds a view from a marker's title and snippet. The GoogleMap wraps a reflective proxy of the
 * map delegate. That proxy records the adapter passed to setInfoWindowAdapter, and for each
 * addMarker it keeps the options and returns a marker proxy that answers getTitle and getSnippet
 * from them. The test waits for three markers, checks the first one, then asks the recorded
 * adapter for that marker's contents.
 */
package br.com.taltenia.gbapp.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzh;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import br.com.taltenia.gbapp.Harness;
import br.com.taltenia.gbapp.aluno.R;

public class MapsTest extends Harness {

    /**
     * Options of each addMarker call, in call order; index i here matches index i in delegates.
     */
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<zzt> delegates = new ArrayList<>();
    /**
     * Stays null until the activity calls setInfoWindowAdapter on the map.
     */
    private zzh infoWindow;

    @Test
    public void schoolsGetMarkersWithInfoWindow() throws Exception {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Google Play services' map can't be had here: onMapReady gets a map whose renderer only keeps
        // what the activity hands it (markers, info window adapter).
        maps.onMapReady(new GoogleMap(stub(IGoogleMapDelegate.class, (p, m, a) -> {
            if (m.getName().equals("setInfoWindowAdapter")) infoWindow = (zzh) a[0];
            // Every other delegate call returns null, which suits void methods.
            if (!m.getName().equals("addMarker")) return null;
            MarkerOptions o = (MarkerOptions) a[0];
            markers.add(o);
            // Each marker proxy answers title and snippet from its own options and returns null
            // for any other call.
            delegates.add(stub(zzt.class, (p2, m2, a2) -> m2.getName().equals("getTitle") ? o.getTitle()
                    : m2.getName().equals("getSnippet") ? o.getSnippet() : null));
            // Returns the proxy just added, so GoogleMap wraps it as the Marker the activity gets
            // back.
            return delegates.get(delegates.size() - 1);
        })));
        waitFor(() -> markers.size() == 3);
        // Index 0 is the first marker the activity added.
        MarkerOptions centro = markers.get(0);
        assertEquals("Escola Centro", centro.getTitle());
        assertEquals(-23.5505, centro.getPosition().latitude, 1e-6);

        // The first marker tapped: the map asks the activity's adapter for its info contents (zzi).
        View v = (View) ObjectWrapper.unwrap(infoWindow.zzi(delegates.get(0)));
        assertEquals("Escola Centro", ((TextView) v.findViewById(R.id.tv_info_title)).getText().toString());
        assertEquals("Academia Centro Ltda", ((TextView) v.findViewById(R.id.tv_info_snippet)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, java.lang.reflect.InvocationHandler h) {
        // The proxy implements only the given interface, loaded through that interface's own class
        // loader.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, h);
    }
}
