/*
 * Holds the drawing geometry for a map item: an outline polygon plus label and unit anchor points,
 * all null until set. setOutline rejects flat or too-small outlines. verifyDrawing checks that all
 * three are present and that both points fall inside the outline, so it belongs after every setter
 * has run. Subclasses inherit these checks and may extend them.
 */
package dip.map.gui;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public abstract class DrawableItem {
    private Polygon mOutline = null;
    private Point mLabelPos = null;
    private Point mUnitPos = null;

    protected DrawableItem() {
    }


    public Polygon outline() {
        return mOutline;
    }

    public void setOutline(Polygon aOutline) throws DrawingException {
        assert aOutline != null;

        // Fewer than three vertices cannot enclose any area.
        if (aOutline.npoints < 3) {
            throw new DrawingException(this + " not enough points in outline");
        }

        // A zero bounding width or height, for example when every point has x=0, means a flat
        // outline that contains no point.
        if (aOutline.getBounds().width == 0) {
            throw new DrawingException(this + " outline has zero width: " + aOutline);
        }

        if (aOutline.getBounds().height == 0) {
            throw new DrawingException(this + " outline has zero height: " + aOutline);
        }

        mOutline = aOutline;
    }

    public Rectangle bounds() {
        // Returns null instead of an empty rectangle until an outline is set.
        if (mOutline == null) {
            return null;
        } else {
            return mOutline.getBounds();
        }
    }

    public Point labelPos() {
        return mLabelPos;
    }

    public Point unitPos() {
        return mUnitPos;
    }

    /**
     * Positions are not checked here; their containment in the outline is tested only by
     * verifyDrawing.
     */
    public void setLabelPos(int x, int y) {
        mLabelPos = new Point(x, y);
    }

    public void setUnitPos(int x, int y) {
        mUnitPos = new Point(x, y);
    }

    /**
     * The checks run in order and throw on the first failure, so one exception reports only one
     * problem.
     */
    public void verifyDrawing() throws DrawingException {
        if (outline() == null) {
            throw new DrawingException(this + " has no drawing outline");
        }

        if (labelPos() == null) {
            throw new DrawingException(this + " has no label drawing position");
        }

        // The label point must lie inside the outline so that the label is drawn over its own
        // item.
        if (!outline().contains(labelPos())) {
            throw new DrawingException(this + " label is outside outline");
        }

        if (unitPos() == null) {
            throw new DrawingException(this + " has no unit drawing position");
        }

        if (!outline().contains(unitPos())) {
            throw new DrawingException(this + " unit is outside outline");
        }
    }
}
