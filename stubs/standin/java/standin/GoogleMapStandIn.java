/*
 * Stand-in for the map that Google Play services draws behind play-services-maps' GoogleMap. Here no
 * Play services exist, so a MapFragment never calls its OnMapReadyCallback; a run or a test hands the
 * fragment that waits for it this GoogleMap instead (fragment.onMapReady(new GoogleMapStandIn().map)).
 * It keeps what the app draws and where it moves the camera, in the fields below, and answers the
 * marker questions the app asks (position, title, snippet). It installs the camera-update factory the
 * library's CameraUpdateFactory needs (filled by Play services on a device).
 */
package standin;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMapStandIn {
    /** The GoogleMap to hand to the app. */
    public final GoogleMap map;
    /** The markers added, oldest first. */
    public final List<MarkerOptions> markers = new ArrayList<>();
    /** Where the camera was last moved (null before any move) and at what zoom. */
    public LatLng cameraTarget;
    public float cameraZoom;

    public GoogleMapStandIn() {
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) proxy(ICameraUpdateFactoryDelegate.class, (m, args) -> {
            // the camera update carries its target and zoom; moveCamera unwraps them
            if (m.getName().equals("newLatLngZoom")) return ObjectWrapper.wrap(new Object[] {args[0], args[1]});
            if (m.getName().equals("newLatLng")) return ObjectWrapper.wrap(new Object[] {args[0], null});
            return m.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(new Object[] {null, null}) : null;
        }));
        map = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, (m, args) -> {
            if (m.getName().equals("addMarker")) return marker((MarkerOptions) args[0]);
            if (m.getName().equals("moveCamera") || m.getName().equals("animateCamera")) {
                Object[] update = (Object[]) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                if (update[0] != null) cameraTarget = (LatLng) update[0];
                if (update[1] != null) cameraZoom = (Float) update[1];
            }
            return null;
        }));
    }

    private Object marker(MarkerOptions options) throws Exception {
        markers.add(options);
        final String id = "m" + (markers.size() - 1);
        Class<?> delegate = Class.forName("com.google.android.gms.internal.maps.zzt");
        return proxy(delegate, (m, args) -> {
            switch (m.getName()) {
                case "getId": return id;
                case "getPosition": return options.getPosition();
                case "getTitle": return options.getTitle();
                case "getSnippet": return options.getSnippet();
                case "zzj": return args == null ? id.hashCode() : (Object) (args[0] == null ? false : args[0].toString().equals(id));
                case "toString": return id;
                default: return null;
            }
        });
    }

    private interface Answer {
        Object answer(Method m, Object[] args) throws Exception;
    }

    /** An implementation of an interface whose unanswered methods return nothing (0, false or null). */
    private static Object proxy(Class<?> type, Answer answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, m, args) -> {
            Object out = answer.answer(m, args);
            if (out != null || !m.getReturnType().isPrimitive() || m.getReturnType() == void.class) return out;
            if (m.getReturnType() == boolean.class) return false;
            if (m.getReturnType() == float.class) return 0f;
            if (m.getReturnType() == double.class) return 0d;
            if (m.getReturnType() == long.class) return 0L;
            return 0;
        });
    }
}
