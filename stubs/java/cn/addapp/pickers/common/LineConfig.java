/* Stand-in for the addapp pickers library (cn.addapp.pickers), written from this app's calls:
 * XWMDialogFragment and XWMDialog1Fragment set its colour, alpha, thickness and shadow and hand it
 * to WheelListView.setLineConfig. */
package cn.addapp.pickers.common;

/**
 * How a wheel marks its selected row: two lines above and below it (colour, alpha 0-255,
 * thickness in pixels), and optionally a shade that fades the rows towards the top and bottom.
 */
public class LineConfig {

    private int color = 0xFFDDDDDD;
    private int alpha = 255;
    private float thick = 2;
    private boolean shadowVisible = true;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getThick() {
        return thick;
    }

    public void setThick(float thick) {
        this.thick = thick;
    }

    public boolean isShadowVisible() {
        return shadowVisible;
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }
}
