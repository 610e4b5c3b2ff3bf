/*
 * One boom menu item: its image, its text and its click listener.
 */
package com.nightonke.boommenu.BoomButtons;

public abstract class BoomButtonBuilder {
    int imageRes;
    String text;
    private OnBMClickListener listener;

    public BoomButtonBuilder listener(OnBMClickListener listener) {
        this.listener = listener;
        return this;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getText() {
        return text;
    }

    public OnBMClickListener getListener() {
        return listener;
    }
}
