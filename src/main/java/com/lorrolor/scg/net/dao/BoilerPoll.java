package com.lorrolor.scg.net.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The boiler check steps of assets/selfCheckData.json. Passed in a Bundle as a Serializable, so
 * every field must be serializable.
 */
public class BoilerPoll implements Serializable {
    private Map<String, String> colors;
    private Map<String, String> parts;
    private List<Steps> steps;

    public BoilerPoll(Map<String, String> colors, Map<String, String> parts, List<Steps> steps) {
        this.colors = colors;
        this.parts = parts;
        this.steps = steps;
    }

    public List<Steps> getSteps() {
        return steps;
    }

    public static class Steps implements Serializable {
        private String id;
        private String text;
        private ArrayList<Integer> parts;
        /**
         * Index 0 holds the normal sample names, index 1 the abnormal ones.
         */
        private ArrayList<ArrayList<String>> samples;
        private ArrayList<String> checklist;

        public Steps(String id, String text, ArrayList<Integer> parts, ArrayList<ArrayList<String>> samples, ArrayList<String> checklist) {
            this.id = id;
            this.text = text;
            this.parts = parts;
            this.samples = samples;
            this.checklist = checklist;
        }

        public String getText() {
            return text;
        }

        public ArrayList<Integer> getParts() {
            return parts;
        }

        public ArrayList<ArrayList<String>> getSamples() {
            return samples;
        }

        public ArrayList<String> getChecklist() {
            return checklist;
        }
    }
}
