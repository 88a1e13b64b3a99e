package com.lorrolor.scg.net.dao;

/**
 * One entry of assets/appIcon.json: the label and the drawable name of an app icon.
 */
public class AppIcon {
    private String title;
    private String icon;

    public AppIcon(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
