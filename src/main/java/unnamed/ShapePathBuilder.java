/*
 * Builds a path as a walk: it tracks the current point, heading angle and end angle. Each line is
 * recorded as a segment for drawing and as a shadow command, with an arc command inserted at each
 * corner turned through. draw replays the recorded segments into a Path through the matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ShapePathBuilder {

    public float endAngle;
    public final ArrayList<PathTransform> segments;
    public float radius;
    public float x;
    public final ArrayList commands;
    public float y;
    public float angle;

    public ShapePathBuilder() {
        this.segments = new ArrayList<>();
        this.commands = new ArrayList<>();
        // Starts at radius 0, heading 270, with no sweep.
        reset(0.0f, 270.0f, 0.0f);
    }

    /**
     * Places the start point at (0, radius), sets the heading and wraps the end angle below 360,
     * so a start of 270 with a sweep of 180 gives 90. Clears all recorded segments and commands.
     */
    public final void reset(float radius, float startAngle, float sweepAngle) {
        this.radius = radius;
        this.x = 0.0f;
        this.y = radius;
        this.angle = startAngle;
        this.endAngle = (startAngle + sweepAngle) % 360.0f;
        this.segments.clear();
        this.commands.clear();
    }

    public final void lineTo(float x1, float y1) {
        LinePathSegment linepathsegment = new LinePathSegment();
        linepathsegment.x = x1;
        linepathsegment.y = y1;
        this.segments.add(linepathsegment);
        // The shadow is built from the start point before x and y move. turnTo runs first, so any
        // corner arc is recorded ahead of the line's own command.
        LineShadowOperation lineShadow = new LineShadowOperation(linepathsegment, x, y);
        float f = lineShadow.getAngle() + 270.0f;
        float f2 = lineShadow.getAngle() + 270.0f;
        turnTo(f);
        this.commands.add(lineShadow);
        // The heading is set here even when turnTo added no arc.
        this.angle = f2;
        this.x = x1;
        this.y = y1;
    }

    public final void turnTo(float newAngle) {
        if (this.angle != newAngle) {
            // The sweep is newAngle minus angle, wrapped into 0 to 360. From 350 to 10 it is 20,
            // so an arc is added; from 10 to 300 it is 290, so no arc is added and angle is left
            // as it was.
            float sweep = ((newAngle - this.angle) + 360.0f) % 360.0f;
            if (sweep <= 180.0f) {
                ArcMorph arcmorph = new ArcMorph(this.x, this.y, this.x, this.y);
                arcmorph.startAngle = this.angle;
                arcmorph.sweepAngle = sweep;
                ArcShadowOperation arcCmd = new ArcShadowOperation(arcmorph);
                this.commands.add(arcCmd);
                this.angle = newAngle;
            }
        }
    }

    public final void draw(Matrix matrix, Path path) {
        ArrayList<PathTransform> arraylist = this.segments;
        int i = arraylist.size();
        for (int j = 0; j < i; ++j) {
            PathTransform segment = arraylist.get(j);
            segment.transformPath(matrix, path);
        }
    }
}
