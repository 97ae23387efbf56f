/*
 * Parses a dotted version string into up to four integer parts and orders versions numerically,
 * part by part.
 */
package com.belribex.pins;

public class Version implements Comparable<Version> {

    public String versionName;

    public int major;

    public int minor;

    public int patch;

    public int build;

    public Version(String name) {
        // Splits on literal dots; parts past the fourth are ignored and missing parts stay 0, so
        // "1.2" gives 1, 2, 0, 0. A null name throws NullPointerException.
        String[] numbers = name.split("\\.");
        int len = numbers.length;
        if (len >= 1) {
            this.major = parseNumber(numbers[0]);
        }
        if (len >= 2) {
            this.minor = parseNumber(numbers[1]);
        }
        if (len >= 3) {
            this.patch = parseNumber(numbers[2]);
        }
        if (len >= 4) {
            this.build = parseNumber(numbers[3]);
        }
        this.versionName = name;
    }

    @Override
    public String toString() {
        return (StringUtils.builder("Ver:").append(this.versionName).toString());
    }

    /**
     * Any part Integer.valueOf rejects becomes 0, so "1.x.3" parses as 1, 0, 3 and an empty name
     * gives major 0.
     */
    public final int parseNumber(String number) {
        try {
            return Integer.valueOf(number).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int compareTo(Version another) {
        if (this.major > another.major) {
            return 1;
        }
        if (this.major < another.major) {
            return -1;
        }
        if (this.minor > another.minor) {
            return 1;
        }
        if (this.minor < another.minor) {
            return -1;
        }
        if (this.patch > another.patch) {
            return 1;
        }
        if (this.patch < another.patch) {
            return -1;
        }
        if (this.build > another.build) {
            return 1;
        }
        if (this.build < another.build) {
            return -1;
        }
        return 0;
    }
}
