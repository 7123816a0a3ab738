package com.hb.paper.ui.pop;

/**
 * Stand-in for the exam SDK's PopSubmitListener: told when a pop question closes or an answer is
 * submitted.
 */
public interface PopSubmitListener {

    void onFinish();

    void onSubmitCallback(boolean isBoomer);
}
