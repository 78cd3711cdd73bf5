/*
 * One checkable spinner entry: an area name plus a selected flag, both mutable. SpinnerAreaAdapter
 * reads the flag to set each row's checkbox and changes it when the user taps.
 */
package com.fenmenia.Model;

public class SpinnerArea {

    String Area;
    private boolean selected;

    public SpinnerArea() {
    }

    public SpinnerArea(String area, boolean selected) {
        this.Area = area;
        this.selected = selected;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        this.Area = area;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
