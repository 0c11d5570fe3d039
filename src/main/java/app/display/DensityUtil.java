package app.display;

import app.view.textfit.TextLinesHelper;

/** The name the ad views use for dp-to-pixel sizing; the formula is {@link TextLinesHelper#dpToPx}. */
public class DensityUtil extends TextLinesHelper {
}
