package org.ixvevex.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;

public class UIHelper {
    /**
     * @param color a Web color in the format 
     * <code>#rrggbb</code> with RR, GG, BB as hexadecimal integers.
     * @return parses the given RGB representation and creates a color from it.
     * In case any error occurs, the default {@link ColorConstants#lightGray}
     * color is returned.
     */
    public static final Color decodeColor(String color) {
        try {
            // Characters 1 to 6 are read in pairs, so #ff8000 gives 255, 128, 0. Anything past
            // index 6 is ignored. Null, short or non-hex input falls back to lightGray.
            int r = Integer.decode("0x" + color.substring(1, 3)).intValue();
            int g = Integer.decode("0x" + color.substring(3, 5)).intValue();
            int b = Integer.decode("0x" + color.substring(5, 7)).intValue();

            // Each parsed value allocates a new Color owned by the caller. The lightGray fallback
            // is a shared constant.
            return new Color(null, r, g, b);
        } catch (Exception ex) {
            return ColorConstants.lightGray;
        }
    }

    /**
     * @param color
     * @return the given color as an RGB Web representation in the format
     * <code>#rrggbb</code>, where rr, gg, bb are hexadecimal values.
     */
    public static final String encodeColor(Color color) {
        // toHexString gives one digit below 16, hence the padding. For example, 255, 8, 0 gives
        // #ff0800.
        String r = Integer.toHexString(color.getRed());
        String g = Integer.toHexString(color.getGreen());
        String b = Integer.toHexString(color.getBlue());

        if (r.length() == 1) {
            r = "0" + r;
        }

        if (g.length() == 1) {
            g = "0" + g;
        }

        if (b.length() == 1) {
            b = "0" + b;
        }

        return "#" + r + g + b;
    }
}
