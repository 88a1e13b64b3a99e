/*
 * Holds the reply of BoilerService.analysis, which Gson fills from JSON using the field names as
 * keys. It carries a maker name, a list of integer lists, a base64 string, a file URL, a list of
 * Parts entries and an isBoiler string. Because it implements Serializable, every field, including
 * the nested lists and Parts, must stay serializable.
 */
package com.lorrolor.scg.net.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Boiler implements Serializable {

    private String aiMakerNm;
    /**
     * Each inner list holds integers exactly as received; nothing here checks list counts or
     * sizes.
     */
    private ArrayList<ArrayList<Integer>> boilerPnt;
    private String base64;
    private String fileUrl;
    private List<Parts> messages;
    private String isBoiler;

    public Boiler(String aiMakerNm, ArrayList<ArrayList<Integer>> boilerPnt, String base64, String fileUrl, List<Parts> messages, String isBoiler) {
        this.aiMakerNm = aiMakerNm;
        this.boilerPnt = boilerPnt;
        this.base64 = base64;
        this.fileUrl = fileUrl;
        this.messages = messages;
        this.isBoiler = isBoiler;
    }

    public String getAiMakerNm() {
        return aiMakerNm;
    }

    public void setAiMakerNm(String aiMakerNm) {
        this.aiMakerNm = aiMakerNm;
    }

    public ArrayList<ArrayList<Integer>> getBoilerPnt() {
        return boilerPnt;
    }

    public void setBoilerPnt(ArrayList<ArrayList<Integer>> boilerPnt) {
        this.boilerPnt = boilerPnt;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    /**
     * There is no setter for messages; it is set only by the constructor or by deserialization.
     * The stored list itself is returned, so a caller that changes it changes this object.
     */
    public List<Parts> getMessages() {
        return messages;
    }

    public String getIsBoiler() {
        return isBoiler;
    }

    public void setIsBoiler(String isBoiler) {
        this.isBoiler = isBoiler;
    }

    /**
     * Parts is a non-static inner class, so each instance holds a hidden reference to an enclosing
     * Boiler and must be created as boiler.new Parts(...). Java serialization of a Parts also
     * writes that Boiler.
     */
    public class Parts implements Serializable {
        private Integer part;
        private String text;
        private String label;

        public Parts(Integer part, String text, String label) {
            this.part = part;
            this.text = text;
            this.label = label;
        }

        public Integer getPart() {
            return part;
        }

        public String getText() {
            return text;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            return "Parts{" +
                    "part=" + part +
                    ", text='" + text + '\'' +
                    ", label='" + label + '\'' +
                    '}';
        }
    }

    /**
     * Prints every field, including the whole base64 string, so the output grows with the encoded
     * data.
     */
    @Override
    public String toString() {
        return "Boiler{" +
                "aiMakerNm='" + aiMakerNm + '\'' +
                ", boilerPnt=" + boilerPnt +
                ", base64='" + base64 + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", messages=" + messages +
                ", isBoiler='" + isBoiler + '\'' +
                '}';
    }
}
