/*
 * Base creative parsed by Gson, holding the fields shared by every creative kind, plus two enums
 * that interpret raw type strings. Type.getCreativeClass picks the subclass that Ad and Article
 * bind the raw creative map to, and LandingType turns the numeric landing code into a landing
 * mode. Unknown or malformed values fall back to NATIVE and DEFAULT_BROWSER instead of failing,
 * except a null or empty type string passed to getCreativeClass.
 */
package com.zenvitec.buzzad.benefit.core.models;

import com.zenvitec.lib.BuzzLog;
import com.google.gson.annotations.SerializedName;

public class Creative {
    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("click_url")
    public String clickUrl;

    @SerializedName("call_to_action")
    public String callToAction;

    @SerializedName("landing_type")
    public String landingType;

    @SerializedName("type")
    public Type type;

    /**
     * Boxed so that an absent key stays null, which isDeepLink treats as false.
     */
    @SerializedName("is_deeplink")
    public Boolean isDeepLink;

    public String getCallToAction() {
        return callToAction;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public LandingType getLandingType() {
        return LandingType.get(landingType);
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public boolean isDeepLink() {
        return isDeepLink == null ? false : isDeepLink.booleanValue();
    }

    public boolean isVideoType() {
        // The deprecated VIDEO and VAST types still count as video, alongside VIDEO_SDK_COVI.
        return type == Type.VIDEO_SDK_COVI || type == Type.VIDEO || type == Type.VAST;
    }

    public enum LandingType {
        DEFAULT_BROWSER(1),
        OVERLAY(2),
        IN_APP(3),
        YOUTUBE_PLAYER(10),
        ;

        private int value;
        LandingType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static LandingType get(String typeString) {
            try {
                // Parsing as a double and truncating lets both "3" and "3.0" match; "2.7"
                // truncates to 2, which is OVERLAY.
                int value = (int) Double.parseDouble(typeString);
                for (LandingType landingType : LandingType.values()) {
                    if (landingType.value == value) {
                        return landingType;
                    }
                }
            } catch (Exception e) {
                // Reached for a null or non-numeric string. A number with no match, such as 5,
                // also returns DEFAULT_BROWSER but is not logged.
                BuzzLog.d("Creative", String.format("The wrong landing type '%s' is treated as the default browser.", typeString));
            }

            return DEFAULT_BROWSER;
        }
    };

    public enum Type {
        @SerializedName("NATIVE")
        NATIVE,

        @SerializedName("IMAGE")
        IMAGE,

        @SerializedName("SDK")
        SDK,

        @SerializedName("BANNER_SDK")
        BANNER_SDK,

        @SerializedName("WEB")
        WEB,

        @SerializedName("VIDEO_SDK_COVI")
        VIDEO_SDK_COVI,

        @SerializedName("VIDEO")
        @Deprecated
        VIDEO,

        @SerializedName("VAST")
        @Deprecated
        VAST;

        public static Type get(String typeString) {
            try {
                // valueOf matches constant names exactly, so "image" or null gives NATIVE.
                return Type.valueOf(typeString);
            } catch (Exception e) {
                return NATIVE;
            }
        }

        public static Class<? extends Creative> getCreativeClass(String typeString) throws IllegalArgumentException {
            // Checking for null or empty first lets callers tell a missing type from an unknown
            // one, which maps to CreativeNative.
            if (typeString == null || typeString.isEmpty()) {
                throw new IllegalArgumentException("The typeString is null or empty.");
            }

            Class<? extends Creative> creativeClass;
            switch (Type.get(typeString)) {
                case IMAGE:
                    creativeClass = CreativeImage.class;
                    break;
                case SDK:
                    creativeClass = CreativeSdk.class;
                    break;
                case BANNER_SDK:
                    creativeClass = CreativeBannerSdk.class;
                    break;
                case WEB:
                    creativeClass = CreativeWeb.class;
                    break;
                case VIDEO_SDK_COVI:
                    creativeClass = CreativeVideoSdkCovi.class;
                    break;
                case VIDEO:
                    creativeClass = CreativeDirectVideo.class;
                    break;
                case VAST:
                    creativeClass = CreativeVastVideo.class;
                    break;
                case NATIVE:
                // Type.get already turns unknown strings into NATIVE, so default is reached only
                // if a constant has no case here.
                default:
                    creativeClass = CreativeNative.class;
                    break;
            }

            return creativeClass;
        }
    };
}
