package com.belribex.pins;

import java.io.Serializable;
import java.util.List;

public class ShapeData implements Serializable {
    /**
     * Fixed ID: changing it makes previously serialized ShapeData fail to deserialize.
     */
    public static final long serialVersionUID = -7068173940183491631L;
    public List<PointInfo> points;
    public String shape;

    /**
     * @return the points
     */
    public List<PointInfo> getPoints() {
        // Returns the stored list itself, so changes through it affect this object.
        return points;
    }

    /**
     * @return the shape
     */
    public String getShape() {
        return shape;
    }

    /**
     * @param points the points to set
     */
    public void setPoints(List<PointInfo> points) {
        this.points = points;
    }

    /**
     * @param shape the shape to set
     */
    public void setShape(String shape) {
        this.shape = shape;
    }

}
