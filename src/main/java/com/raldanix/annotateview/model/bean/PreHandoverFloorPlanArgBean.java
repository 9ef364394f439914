/*
 * Carries the annotation screen's arguments as one Serializable object: the local image path, the
 * grid size, the points to mark and two flags. Every field is set once in the constructor and only
 * read afterwards through getters.
 */
package com.raldanix.annotateview.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * AnnotateImageGeneratorActivity 的参数：平面图、方格数和要标出的点位
 */
public class PreHandoverFloorPlanArgBean implements Serializable {
    private String localImageUrl;
    private int imageX;
    private int imageY;
    /**
     * Each entry is expected in the "x,y" cell form that AnnotateImageView parses. The list is
     * stored as passed, not copied.
     */
    private ArrayList<String> location;
    private boolean saveInNewFile;
    private boolean showText8PointIndex;

    public PreHandoverFloorPlanArgBean(String localImageUrl, int imageX, int imageY, ArrayList<String> location,
                                       boolean saveInNewFile, boolean showText8PointIndex) {
        this.localImageUrl = localImageUrl;
        this.imageX = imageX;
        this.imageY = imageY;
        this.location = location;
        this.saveInNewFile = saveInNewFile;
        this.showText8PointIndex = showText8PointIndex;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public int getImageX() {
        return imageX;
    }

    public int getImageY() {
        return imageY;
    }

    public ArrayList<String> getLocation() {
        return location;
    }

    public boolean isSaveInNewFile() {
        return saveInNewFile;
    }

    public boolean isShowText8PointIndex() {
        return showText8PointIndex;
    }
}
