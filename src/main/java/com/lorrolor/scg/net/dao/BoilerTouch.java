package com.lorrolor.scg.net.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * A touch area of a boiler image read by LocalJsonParser.initMenu: image url, area coords, colour
 * and the analysis texts.
 */
public class BoilerTouch {
    private String url;
    private ArrayList<Integer> coords;
    private String color;
    private List<Analysis> analysis;

    public BoilerTouch(String url, ArrayList<Integer> coords, String color, List<Analysis> analysis) {
        this.url = url;
        this.coords = coords;
        this.color = color;
        this.analysis = analysis;
    }

    public static class Analysis {
        private String url;
        private String text;

        public Analysis(String url, String text) {
            this.url = url;
            this.text = text;
        }
    }
}
