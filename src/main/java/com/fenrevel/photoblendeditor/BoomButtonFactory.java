/*
 * Makes the text-in-circle builders for the launcher's floating menu, choosing a label and an icon
 * by index. The class has a single instance and a private constructor, but createButton is static
 * and needs no instance.
 */
package com.fenrevel.photoblendeditor;

import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;

public class BoomButtonFactory {
    private static BoomButtonFactory instance = new BoomButtonFactory();

    private BoomButtonFactory() {
    }

    /**
     * The index is matched to a listener by position in setupBoomMenu. Any index outside 0 to 4
     * gives the "Cancel" button.
     */
    static TextInsideCircleButton.Builder createButton(int index) {
        if (index == 0) {
            return new TextInsideCircleButton.Builder()
                    .normalImageRes(R.drawable.facebook)
                    .normalText("Rate us");
        }
        if (index == 1) {
            return new TextInsideCircleButton.Builder()
                    .normalImageRes(R.drawable.googleplus)
                    .normalText("Share");

        } else if (index == 2) {
            return new TextInsideCircleButton.Builder()
                    .normalImageRes(R.drawable.email)
                    .normalText("Feedback");

        } else if (index == 3) {
            return new TextInsideCircleButton.Builder()
                    .normalImageRes(R.drawable.more)
                    .normalText("More");

        } else if (index == 4) {
            // setupBoomMenu only asks for indices 0 to 3, so this branch and the fallback below
            // are reached only by other callers.
            return new TextInsideCircleButton.Builder()
                    .normalImageRes(R.drawable.select_color)
                    .normalText("Color");

        } else {
            return new TextInsideCircleButton.Builder()
                    .normalImageRes(R.drawable.select_color)
                    .normalText("Cancel");
        }
    }
}
