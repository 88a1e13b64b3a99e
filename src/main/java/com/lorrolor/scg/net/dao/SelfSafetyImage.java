package com.lorrolor.scg.net.dao;

/**
 * An image of the self safety check: the multipart part name it is uploaded under and its file.
 */
public class SelfSafetyImage {
    private String name;
    private String filePath;

    public SelfSafetyImage(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
