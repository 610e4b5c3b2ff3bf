/*
 * Holds the builder for a boom menu item with an image and a text.
 */
package com.nightonke.boommenu.BoomButtons;

public final class TextInsideCircleButton {
    private TextInsideCircleButton() {
    }

    public static class Builder extends BoomButtonBuilder {
        public Builder normalImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder normalText(String text) {
            this.text = text;
            return this;
        }
    }
}
