/*
 * Immutable event pairing a play position with the total length. It is posted as playback
 * advances, so listeners can decide whether to show pop-up questions.
 */
package com.hb.studycontrol.net.model.Event;

/** 播放位置推进，用于弹题判断 */
public class EventShowPopQuestion {
    private final int position;
    private final int duration;

    public EventShowPopQuestion(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }
}
