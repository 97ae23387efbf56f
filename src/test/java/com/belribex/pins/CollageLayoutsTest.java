package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollageLayoutsTest {
    /**
     * Every photo count from 1 to 9 has templates, each with one cell per photo inside the canvas;
     * the picker and the canvas rely on the cell count matching the photos.
     */
    @Test
    public void everyCountHasTemplatesWithOneCellPerPhoto() {
        for (int photos = 1; photos <= 9; photos++) {
            String json = AdTracker.readLayoutAsset(RuntimeEnvironment.getApplication(), "layout_" + photos);
            List<CanvasConfig> templates = new Gson().fromJson(json, new PosterListResult().getType());
            assertTrue(templates.size() > 1);
            for (CanvasConfig template : templates) {
                assertEquals(photos, template.getShapes().size());
                for (ShapeData shape : template.getShapes()) {
                    PointInfo from = shape.getPoints().get(0);
                    PointInfo to = shape.getPoints().get(1);
                    assertTrue(from.getX() >= 0 && from.getY() >= 0 && from.getX() < to.getX() && from.getY() < to.getY());
                    assertTrue(to.getX() <= template.getCanvas_width() && to.getY() <= template.getCanvas_height());
                }
            }
        }
    }
}
