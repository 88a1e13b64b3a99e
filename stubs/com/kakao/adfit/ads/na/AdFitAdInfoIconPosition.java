// Stand-in for the ad SDK package com.kakao.adfit.ads, which no reachable registry serves: a plain
// ad service that shows no real ad. Only the members that com.lorrera.adapters.AdfitAdapter calls.
package com.kakao.adfit.ads.na;

public enum AdFitAdInfoIconPosition {
    RIGHT_TOP
}
