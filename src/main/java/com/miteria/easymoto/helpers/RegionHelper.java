/*
 * Formats values for display: a long becomes a dollar-prefixed amount, and distances and times are
 * converted between two units each and given a unit label. The nested enums give each unit an int
 * code, and callers pass those codes rather than enum values, so the converters compare their
 * arguments against getType() results.
 */
package com.miteria.easymoto.helpers;

import java.text.MessageFormat;

public final class RegionHelper {

    /**
     * MessageFormat uses the default locale's number format, so with a US locale 15000 gives
     * "$15,000"; the dollar sign is literal pattern text.
     */
    public static String getNumberWhitFormat(long number) {
        String numberWhitFormat;

        numberWhitFormat = MessageFormat.format("${0}", number);

        return numberWhitFormat;
    }

    /**
     * Only meter-to-kilometer and kilometer-to-meter are handled; any other pair, including the
     * same unit twice or an unknown code, returns the placeholder text. Example: 1500 with METER
     * to KILOMETER gives 1.5 and "1.5 km".
     */
    public static String getDistanceWithMeasure(double distance, int initialMeasure, int finalMeasure) {
        String distanceWhitMeasure = "Not implemment yet";

        if (initialMeasure == DistanceMeasureType.METER.getType() && finalMeasure == DistanceMeasureType.KILOMETER.getType()) {
            // Condition for convert meter to kilometer
            double result = distance / 1000;
            distanceWhitMeasure = MessageFormat.format("{0} km", result);
        } else if (initialMeasure == DistanceMeasureType.KILOMETER.getType() && finalMeasure == DistanceMeasureType.METER.getType()) {
            // Condition for convert kilometer to meter
            double result = distance * 1000;
            distanceWhitMeasure = MessageFormat.format("{0} m", result);
        }

        return distanceWhitMeasure;
    }

    /**
     * Seconds to minutes is rounded to a whole number before formatting, so 90 gives 1.5 and then
     * "2 m"; minutes to seconds keeps the double. Other pairs return the placeholder text.
     */
    public static String getTimeWithMeasure(double time, int initialMeasure, int finalMeasure) {
        String timeWhitMeasure = "Not implemment yet";

        if (initialMeasure == TimeMeasureType.SECOND.getType() && finalMeasure == TimeMeasureType.MINUTE.getType()) {
            // Condition for convert second to minute
            double result = time / 60;
            timeWhitMeasure = MessageFormat.format("{0} m", Math.round(result));
        } else if (initialMeasure == TimeMeasureType.MINUTE.getType() && finalMeasure == TimeMeasureType.SECOND.getType()) {
            // Condition for convert minute to second
            double result = time * 60;
            timeWhitMeasure = MessageFormat.format("{0} s", result);
        }

        return timeWhitMeasure;
    }

    public enum DistanceMeasureType {
        METER(1), KILOMETER(2);

        private int type;

        DistanceMeasureType(int type) {

            this.type = type;
        }

        public int getType() {
            return type;
        }

    }

    public enum TimeMeasureType {
        SECOND(1), MINUTE(2);

        private int type;

        TimeMeasureType(int type) {

            this.type = type;
        }

        public int getType() {
            return type;
        }

    }

}
