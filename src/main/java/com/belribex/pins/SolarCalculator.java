package com.belribex.pins;

public class SolarCalculator {
    public static SolarCalculator instance;
    // daytime=0, nighttime=1
    public int state = 0;
    public long startTime;
    public long endTime;

    /**
     * src is epoch milliseconds, and the results are epoch milliseconds too. Sets state, startTime
     * and endTime.
     */
    public void computeSunTimes(long src, double lat, double lng) {
        // days since 2000-01-01 12:00 UTC
        float days = (src - 946728000000L) / 8.64E07F;

        // solar mean anomaly
        float M = 0.01720197F * days + 6.24006F;
        double m = M;
        // equation of center
        double C = Math.sin(m) * 0.03341960161924362;
        double L0 = Math.sin(2.0F * M) * 0.00034906598739326 + (C + m);
        // ecliptic longitude
        double L = Math.sin(M * 3.0F) * 5.236000106378924e-06 + L0 + 1.796593063 + 3.141592653589793;

        double lw = -lng / 360.0;
        double J0 = days - 0.0009F;
        double J5 = Math.round(J0 - lw) + 0.0009F;
        double J4 = Math.sin(m) * 0.0053 + (J5 + lw);
        // solar transit
        double J = Math.sin(2.0 * L) * -0.0069 + J4;

        // declination
        double di = Math.asin(Math.sin(0.4092797040939331) * Math.sin(L));
        double latRad = 0.01745329238474369 * lat;

        double w = Math.sin(-0.10471975803375244) - Math.sin(di) * Math.sin(latRad);
        double w0 = Math.cos(di) * Math.cos(latRad);
        // every day only have sunrise and sunset. Where the sun never crosses that angle there is only one state: daytime or nighttime
        if (w / w0 >= 1) {
            state = 1;
            endTime = startTime = -1;
            return;
        } else if (w / w0 <= -1) {
            state = 0;
            endTime = startTime = -1;
            return;
        }

        // Half the day's length as a fraction of a day. For example, 0.25 puts the start and end 6
        // hours either side of transit.
        double wci = (float) (Math.acos(w / w0) / (2 * Math.PI));
        endTime = Math.round((J + wci) * 8.64E07) + 946728000000L;
        startTime = Math.round((J - wci) * 8.64E07) + 946728000000L;

        // src between [startTime, endTime]
        if (startTime < src && endTime > src) {
            state = 0;
        } else {
            state = 1;
        }
    }
}
