package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's geocoder, which answers nothing under Robolectric: a shadow of
 * android.location.Geocoder (named in robolectric.properties) that answers from its own small table.
 * A name or postal code gives its place; coordinates give the nearest place's locality.
 */
@Implements(Geocoder.class)
public class ShadowGeocoder {

    // name, postal code, country, latitude, longitude
    private static final Object[][] PLACES = {
            {"Mumbai", "400001", "India", 18.9388, 72.8354},
            {"Pune", "411001", "India", 18.5204, 73.8567},
            {"Bengaluru", "560001", "India", 12.9716, 77.5946},
            {"Ottawa", "K1A0B1", "Canada", 45.4215, -75.6972},
    };

    /**
     * Always gives one address, the nearest of four fixed places however far away it is, and
     * ignores maxResults; Android's Geocoder asks a backend service and may give none or up to
     * maxResults.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Object[] nearest = PLACES[0];
        for (Object[] place : PLACES) {
            if (distance(place, latitude, longitude) < distance(nearest, latitude, longitude)) {
                nearest = place;
            }
        }
        List<Address> found = new ArrayList<>();
        found.add(address(nearest));
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (found.size() < maxResults && (locationName.equalsIgnoreCase((String) place[0]) || locationName.equals(place[1]))) {
                found.add(address(place));
            }
        }
        return found;
    }

    private static double distance(Object[] place, double latitude, double longitude) {
        return Math.hypot((double) place[3] - latitude, (double) place[4] - longitude);
    }

    private static Address address(Object[] place) {
        Address address = new Address(Locale.getDefault());
        address.setLocality((String) place[0]);
        address.setPostalCode((String) place[1]);
        address.setCountryName((String) place[2]);
        address.setLatitude((double) place[3]);
        address.setLongitude((double) place[4]);
        return address;
    }
}
