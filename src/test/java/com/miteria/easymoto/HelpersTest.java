/*
 * Unit checks of the formatting helpers, with no app or servers involved. They cover
 * RegionHelper's unit conversions and money format, and OSMMapHelper's joining of
 * reverse-geocoding address parts.
 */
package com.miteria.easymoto;

import com.google.gson.Gson;
import com.miteria.api_services.models.wrappers.OSMReverseAPIResponse;
import com.miteria.easymoto.helpers.OSMMapHelper;
import com.miteria.easymoto.helpers.RegionHelper;
import com.miteria.easymoto.helpers.RegionHelper.DistanceMeasureType;
import com.miteria.easymoto.helpers.RegionHelper.TimeMeasureType;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class HelpersTest {

    @Test
    public void regionHelperConvertsMetersSecondsAndBack() {
        // A US default locale fixes the separators: a comma between thousands and a dot before
        // decimals.
        Locale.setDefault(Locale.US);
        assertEquals("1.5 km", RegionHelper.getDistanceWithMeasure(1500, DistanceMeasureType.METER.getType(), DistanceMeasureType.KILOMETER.getType()));
        assertEquals("2,500 m", RegionHelper.getDistanceWithMeasure(2.5, DistanceMeasureType.KILOMETER.getType(), DistanceMeasureType.METER.getType()));
        assertEquals("Not implemment yet", RegionHelper.getDistanceWithMeasure(5, DistanceMeasureType.METER.getType(), DistanceMeasureType.METER.getType()));
        // 150 s is 2.5 minutes, which is shown rounded as "3 m".
        assertEquals("3 m", RegionHelper.getTimeWithMeasure(150, TimeMeasureType.SECOND.getType(), TimeMeasureType.MINUTE.getType()));
        assertEquals("150 s", RegionHelper.getTimeWithMeasure(2.5, TimeMeasureType.MINUTE.getType(), TimeMeasureType.SECOND.getType()));
        assertEquals("$12,500", RegionHelper.getNumberWhitFormat(12500));
    }

    @Test
    public void osmAddressJoinsThePartsPresentInOrder() {
        // The suburb's spaces are trimmed, and the parts come out as suburb, road, house number.
        assertEquals("Centro Calle 5 12", address("{suburb: ' Centro ', road: 'Calle 5', house_number: '12'}"));
        // The city is left out, and the neighbourhood follows the road with a trailing space.
        assertEquals("Calle 5 Prado ", address("{road: 'Calle 5', neighbourhood: 'Prado', city: 'Medellín'}"));
        // An address with only a city gives an empty result.
        assertEquals("", address("{city: 'Medellín'}"));
    }

    private static String address(String json) {
        // Wraps the fragment under an address key. Gson's fromJson parses leniently, so the
        // unquoted names and single quotes are accepted.
        return OSMMapHelper.getAddress(new Gson().fromJson("{address: " + json + "}", OSMReverseAPIResponse.class));
    }
}
