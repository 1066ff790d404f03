// Stand-in for the Holtek body-fat SDK's HTBodyfat (com.holtek.libHTBodyfat, native vendor code that can't be
// had): CC() gives the body fat percentage of the last HTPeopleGeneral.getBodyfatParameters() that succeeded,
// 0 before any.
package com.holtek.libHTBodyfat;

public final class HTBodyfat {

    static volatile double lastBodyfatPercentage;

    private HTBodyfat() {
    }

    public static double CC() {
        return lastBodyfatPercentage;
    }
}
