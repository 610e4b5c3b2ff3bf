package com.fenrevel.photoblendeditor;

import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;

public class BoomButtonFactory {
    private static BoomButtonFactory instance = new BoomButtonFactory();

    private BoomButtonFactory() {
    }

    /**
     * The index is matched to a listener by position in setupBoomMenu. Any index outside 0 to 4
     * gives the "Cancel" button. The f and j builder calls set the image resource and the text
     * used by each button.
     */
    static TextInsideCircleButton.Builder createButton(int index) {
        if (index == 0) {
            return new TextInsideCircleButton.Builder()
                    .f(R.drawable.facebook)
                    .j("Rate us");
        }
        if (index == 1) {
            return new TextInsideCircleButton.Builder()
                    .f(R.drawable.googleplus)
                    .j("Share");

        } else if (index == 2) {
            return new TextInsideCircleButton.Builder()
                    .f(R.drawable.email)
                    .j("Feedback");

        } else if (index == 3) {
            return new TextInsideCircleButton.Builder()
                    .f(R.drawable.more)
                    .j("More");

        } else if (index == 4) {
            return new TextInsideCircleButton.Builder()
                    .f(R.drawable.select_color)
                    .j("Color");

        } else {
            return new TextInsideCircleButton.Builder()
                    .f(R.drawable.select_color)
                    .j("Cancel");
        }
    }
}
