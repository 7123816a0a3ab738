/*
 * Event holding a screen orientation value that is set after construction.
 */
package com.hb.studycontrol.net.model.Event;

/** 屏幕方向变化 */
public class EventOrientationChanged {
    private int orientation;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
