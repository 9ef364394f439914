/*
 * Serializable record of one marked grid point that can travel in an Intent. It stores integer
 * offsets together with the grid's axis counts, and its getters shift those offsets by half the
 * counts to produce a coordinate string and a point number.
 */
package com.raldanix.annotateview;

import java.io.Serializable;

public class CoordinateModel implements Serializable {
    private int mAxisCountX;
    private int mAxisCountY;
    private int mLBPointX;
    private int mLBPointY;
    private String mShowText;

    public CoordinateModel(int axisCountX, int axisCountY) {
        this.mAxisCountX = axisCountX;
        this.mAxisCountY = axisCountY;
    }

    @Override
    public String toString() {
        return "CoordinateModel [ 方格坐标PointLocation=(" + getCoordinateValue()
                + "), 點PointName=" + getPointName() + ", 序號 = " + mShowText + "] ";
    }

    public String getCoordinateValue() {
        // Shifts each offset by half its axis count using integer division: with counts 5 and 4
        // and offsets -2 and 1, the result is "0,3".
        return (mLBPointX +mAxisCountX/2)  + "," + (mLBPointY + mAxisCountY/2);
    }

    public void setLBPointX(int LBPointX) {
        this.mLBPointX = LBPointX;
    }

    public void setLBPointY(int LBPointY) {
        this.mLBPointY = LBPointY;
    }

    /**
     * 点坐标(mLBPointX,mLBPointY)对应的点名称
     */
    public int getPointName(){
        // Same example: the x part is -2 + 3 = 1 and the y part is (1 + 2) * (4 + 4 % 2) + 1 = 13,
        // so the name is 14.
        return (mLBPointX +(mAxisCountX+1)/2) + ((mLBPointY+(mAxisCountY+1)/2) *((mAxisCountY+ mAxisCountY%2))+1);
    }


    public int getLBPointX() {
        return mLBPointX;
    }

    public int getLBPointY() {
        return mLBPointY;
    }

    public void setShowText(String showText) {
        this.mShowText = showText;
    }

    public String getShowText() {
        return mShowText;
    }
}
