/*
 * Holds the builder for a boom menu item with an image and a text.
 */
package com.nightonke.boommenu.BoomButtons;

public final class TextInsideCircleButton {
    private TextInsideCircleButton() {
    }

    public static class Builder extends BoomButtonBuilder {
        /** Sets the image resource. */
        public Builder f(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        /** Sets the text. */
        public Builder j(String text) {
            this.text = text;
            return this;
        }
    }
}
