package com.zenvitec.buzzad.benefit.core.ad;

public final class AdRevenueType {
    public static final String CPS = "cps";

    private AdRevenueType() {
    }

    /**
     * The match ignores case, so "CPS" and "cps" both count.
     */
    public static boolean isCps(String revenueType) {
        return CPS.equalsIgnoreCase(revenueType);
    }
}
