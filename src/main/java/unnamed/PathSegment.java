/*
 * Builds an android.graphics.Path from SVG-style path commands. Each PathSegment holds one command
 * letter and a flat parameter array that can repeat the command's argument group several times.
 * appendSegments walks the segments in order, carrying the pen position, the last control point
 * and the subpath start from one segment to the next. It hands elliptical arcs to arcToCubics,
 * which approximates them with cubic curves of at most a quarter of π radians each.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

public final class PathSegment {
    /**
     * Upper case means absolute coordinates and lower case means offsets from the pen, as
     * appendSegments reads them.
     */
    public char command;
    /**
     * Argument groups laid end to end. The length must be a multiple of the command's group size
     * (7 for arcs, 6 for C, 4 for Q and S, 1 for H and V, 2 otherwise), or the last group reads
     * past the end and throws ArrayIndexOutOfBoundsException.
     */
    public final float[] parameters;

    public PathSegment(final char command, final float[] parameters) {
        this.command = command;
        this.parameters = parameters;
    }

    public PathSegment(final PathSegment p_pathSegment) {
        this.command = p_pathSegment.command;
        this.parameters = DateUtils.copyOf(p_pathSegment.parameters, p_pathSegment.parameters.length);
    }

    /**
     * Appends an elliptical arc to the path as a series of cubic curves.
     */
    public static void arcToCubics(final Path p_outPath, final float x0, final float y0, final float x1, final float y1, final float rx, final float ry, final float angle, final boolean largeArc, final boolean sweep) {
        final double radianAngle = Math.toRadians(angle);
        final double cosTheta = Math.cos(radianAngle);
        final double sinTheta = Math.sin(radianAngle);
        // Rotating the endpoints by -angle and dividing by the radii turns the ellipse into a unit
        // circle, so the center can be found with circle geometry.
        final double unconnectedX0 = (x0 * cosTheta + y0 * sinTheta) / rx;
        final double unconnectedY0 = (-x0 * sinTheta + y0 * cosTheta) / ry;
        final double unconnectedX2 = (x1 * cosTheta + y1 * sinTheta) / rx;
        final double unconnectedY2 = (-x1 * sinTheta + y1 * cosTheta) / ry;
        final double dx = unconnectedX0 - unconnectedX2;
        final double dy = unconnectedY0 - unconnectedY2;
        final double xm = (unconnectedX0 + unconnectedX2) / 2.0;
        final double ym = (unconnectedY0 + unconnectedY2) / 2.0;
        final double dsq = dx * dx + dy * dy;

        // Identical endpoints leave no arc to draw, so nothing is added to the path.
        if (dsq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }

        // disc is 1/d² - 1/4, where d is the chord length in unit-circle space. It goes negative
        // once the chord is longer than the diameter 2, that is, when no unit circle passes
        // through both points.
        final double disc = 1.0 / dsq - 0.25;

        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + dsq);
            // Scaling both radii by sqrt(dsq)/1.99999 shrinks the chord to 1.99999 in the new
            // space, so the retry sees dsq of about 3.99996 and a disc just above zero. For
            // example, points 6 apart with radii 1 are retried with radii of about 3.000015.
            final float adjust = (float)(Math.sqrt(dsq) / 1.99999);
            arcToCubics(p_outPath, x0, y0, x1, y1, rx * adjust, ry * adjust, angle, largeArc, sweep);
            return;
        }

        // The center lies on the chord's perpendicular bisector, sqrt(1 - d²/4) from the midpoint.
        // (ty, -tx) is that offset, and whether largeArc equals sweep picks which side it goes.
        final double q = Math.sqrt(disc);
        final double tx = q * dx;
        final double ty = q * dy;
        double cx0;
        double cy0;

        if (largeArc == sweep) {
            cx0 = xm - ty;
            cy0 = ym + tx;
        } else {
            cx0 = xm + ty;
            cy0 = ym - tx;
        }

        double startAngle = Math.atan2(unconnectedY0 - cy0, unconnectedX0 - cx0);
        final double endAngle = Math.atan2(unconnectedY2 - cy0, unconnectedX2 - cx0);
        double sweepAngle = endAngle - startAngle;

        // When the raw angle difference runs against the sweep flag, a full turn is added or taken
        // away: a raw -π/2 with sweep set becomes 3π/2.
        if (sweep != sweepAngle >= 0.0) {
            if (sweepAngle > 0.0)
                sweepAngle-= Math.PI * 2.0;
            else
                sweepAngle+= Math.PI * 2.0;
        }

        // Scales the center back by the radii and rotates it by angle into the path's coordinates.
        final double cx = cx0 * rx;
        final double cy = cy0 * ry;
        final double tcx = cx * cosTheta - cy * sinTheta;
        final double tcy = cx * sinTheta + cy * cosTheta;
        // Each cubic covers at most π/4, so a sweep of π/2 gives 2 pieces and 3π/2 gives 6. A
        // sweep of 0 gives 0 pieces, and the loop draws nothing.
        final int iterations = (int)Math.ceil(Math.abs(sweepAngle * 4D / 3.141592653589793D));
        double ax = x0,
               ay = y0;
        // fp and g are the cosine and sine of the rotation, and h and k those of the current
        // parametric angle. The products below fold the radii into them for the position and
        // derivative formulas.
        double fp = Math.cos(radianAngle);
        double g = Math.sin(radianAngle);
        double h = Math.cos(startAngle);
        double k = Math.sin(startAngle);
        final double coefficientA = -rx;
        final double negRxCos = coefficientA * fp;
        final double rySin = ry * g;
        final double negRxSin = coefficientA * g;
        final double ryCos = ry * fp;
        // Derivative of the ellipse at the start of the current piece
        double c = negRxCos * k - rySin * h;
        double d = h * ryCos + k * negRxSin;
        double n = sweepAngle / iterations;

        for (int i = 0; i < iterations; i++) {
            // ex and ey are the ellipse point at this piece's end angle, and ep and ep1 the
            // derivative there.
            final double etheta = startAngle + n;
            final double sinnEtheta = Math.sin(etheta);
            final double cosnEtheta = Math.cos(etheta);
            final double ex = rx * fp * cosnEtheta + tcx - rySin * sinnEtheta;
            final double ey = ryCos * sinnEtheta + (rx * g * cosnEtheta + tcy);
            final double ep = negRxCos * sinnEtheta - rySin * cosnEtheta;
            final double ep1 = cosnEtheta * ryCos + sinnEtheta * negRxSin;
            final double w = etheta - startAngle;
            final double tanHalfw = Math.tan(w / 2D);
            // t = sin(w)·(sqrt(4 + 3·tan²(w/2)) − 1)/3 is the control-arm factor for an arc of w
            // radians. The first control point is the start plus t times the start derivative, and
            // the second is the end minus t times the end derivative.
            final double t = Math.sin(w) * (Math.sqrt(3D * tanHalfw * tanHalfw + 4D) - 1D) / 3D;
            final double dx1 = t * c;
            final double dy1 = t * d;
            final double dx2 = t * ep;
            final double dy2 = t * ep1;

            p_outPath.rLineTo(0.0F, 0.0F);
            p_outPath.cubicTo((float)(ax + dx1), (float)(ay + dy1), (float)(ex - dx2), (float)(ey - dy2), (float)ex, (float)ey);
            // This piece's end angle, point and derivative become the start of the next piece.
            startAngle = etheta;
            ax = ex;
            ay = ey;
            c = ep;
            d = ep1;
        }
    }

    /**
     * Replays the commands of the segments onto the path.
     */
    public static void appendSegments(final PathSegment[] p_pathSegment, final Path p_outPath) {
        // Starting as 'm' means a leading S, s, T or t finds no previous curve, so it uses the pen
        // position as its first control point.
        char lastCmd = 'm';
        // State carried between segments: [0,1] is the pen position (ctrlPoint below), [2,3] the
        // last control point used for reflection (current below), and [4,5] the start of the
        // current subpath.
        final float[] current = new float[6];

        for (final PathSegment segment : p_pathSegment) {
            final char command = segment.command;
            final float[] parameters = segment.parameters;
            float ctrlPointX = current[0],
                  ctrlPointY = current[1],
                  currentX = current[2],
                  currentY = current[3],
                  moveToX = current[4],
                  moveToY = current[5];
            // k is how many parameters one repetition of the command consumes; L, M, m, T and t
            // use the default of 2.
            int k = 2;

            switch (command) {
                case 'A', 'a' -> k = 7;

                case 'C', 'c' -> k = 6;

                case 'H', 'V', 'h', 'v' -> k = 1;

                case 'Q', 'S', 'q', 's' -> k = 4;

                // Closing returns both the pen and the reflection point to the subpath start and
                // issues a moveTo there, so the next command starts from that point.
                case 'Z', 'z' -> {
                    p_outPath.close();
                    ctrlPointX = moveToX;
                    ctrlPointY = moveToY;
                    currentX = moveToX;
                    currentY = moveToY;
                    p_outPath.moveTo(moveToX, moveToY);
                }
            }

            // Runs once per argument group. After each group lastCmd becomes this command, so
            // later groups of the same S or T segment reflect off the group before them.
            for (int index = 0; index < parameters.length; index+= k) {
                final float nextXSample, nextYSample;

                switch (command) {
                    case 'A' -> {
                        final float x1 = parameters[index + 5],
                                    y1 = parameters[index + 6];

                        arcToCubics(p_outPath, ctrlPointX, ctrlPointY, x1, y1, parameters[index], parameters[index + 1], parameters[index + 2], parameters[index + 3] != 0.0F, parameters[index + 4] != 0.0F);
                        ctrlPointX = x1;
                        ctrlPointY = y1;
                        currentX = x1;
                        currentY = y1;
                    }

                    case 'a' -> {
                        final float x0 = parameters[index + 5] + ctrlPointX,
                                    y0 = parameters[index + 6] + ctrlPointY;

                        arcToCubics(p_outPath, ctrlPointX, ctrlPointY, x0, y0, parameters[index], parameters[index + 1], parameters[index + 2], parameters[index + 3] != 0.0F, parameters[index + 4] != 0.0F);
                        // The relative endpoint is made absolute before arcToCubics, which only
                        // takes absolute coordinates.
                        currentX = ctrlPointX + parameters[index + 5];
                        currentY = ctrlPointY + parameters[index + 6];
                        ctrlPointX = currentX;
                        ctrlPointY = currentY;
                    }

                    case 'C' -> {
                        final float x1 = parameters[index],
                                    y1 = parameters[index + 1],
                                    x2 = parameters[index + 2],
                                    y2 = parameters[index + 3],
                                    x3 = parameters[index + 4],
                                    y3 = parameters[index + 5];

                        p_outPath.cubicTo(x1, y1, x2, y2, x3, y3);
                        // The pen takes the end point and the reflection point takes the second
                        // control point, ready for a following S.
                        ctrlPointX = x3;
                        ctrlPointY = y3;
                        currentX = x2;
                        currentY = y2;
                    }

                    case 'c' -> {
                        final float x0 = parameters[index],
                                    y0 = parameters[index + 1],
                                    x1 = parameters[index + 2],
                                    y1 = parameters[index + 3],
                                    x2 = parameters[index + 4],
                                    y2 = parameters[index + 5];

                        p_outPath.rCubicTo(x0, y0, x1, y1, x2, y2);
                        // Offsets are relative to the pen before this group, so the control point
                        // is computed before the pen moves.
                        currentX = ctrlPointX + parameters[index + 2];
                        currentY = ctrlPointY + parameters[index + 3];
                        ctrlPointX+= parameters[index + 4];
                        ctrlPointY+= parameters[index + 5];
                    }

                    case 'H' -> {
                        // H keeps the pen's y and moves only x; the reflection point is left as it
                        // was.
                        p_outPath.lineTo(parameters[index], ctrlPointY);
                        ctrlPointX = parameters[index];
                    }

                    case 'h' -> {
                        p_outPath.rLineTo(parameters[index], 0.0F);
                        ctrlPointX+= parameters[index];
                    }

                    case 'L' -> {
                        p_outPath.lineTo(parameters[index], parameters[index + 1]);
                        ctrlPointX = parameters[index];
                        ctrlPointY = parameters[index + 1];
                    }

                    case 'l' -> {
                        p_outPath.rLineTo(parameters[index], parameters[index + 1]);
                        ctrlPointX+= parameters[index];
                        ctrlPointY+= parameters[index + 1];
                    }

                    case 'M' -> {
                        nextXSample = parameters[index];
                        nextYSample = parameters[index + 1];

                        // Pairs after the first in one M are implicit line-tos. Only the first
                        // pair starts a subpath and records its start.
                        if (index > 0)
                            p_outPath.lineTo(nextXSample, nextYSample);
                        else {
                            p_outPath.moveTo(nextXSample, nextYSample);
                            moveToX = nextXSample;
                            moveToY = nextYSample;
                        }

                        ctrlPointX = nextXSample;
                        ctrlPointY = nextYSample;
                    }

                    case 'm' -> {
                        // The pen is updated first so the recorded subpath start is absolute; as
                        // with M, only the first pair moves.
                        ctrlPointX+= parameters[index];
                        ctrlPointY+= parameters[index + 1];

                        if (index > 0)
                            p_outPath.rLineTo(parameters[index], parameters[index + 1]);
                        else {
                            p_outPath.rMoveTo(parameters[index], parameters[index + 1]);
                            moveToX = ctrlPointX;
                            moveToY = ctrlPointY;
                        }
                    }

                    case 'Q' -> {
                        float controlX = parameters[index],
                              controlY = parameters[index + 1],
                              endX = parameters[index + 2],
                              endY = parameters[index + 3];
                        p_outPath.quadTo(controlX, controlY, endX, endY);
                        currentX = controlX;
                        currentY = controlY;
                        ctrlPointX = endX;
                        ctrlPointY = endY;
                    }

                    case 'q' -> {
                        final float x0 = parameters[index],
                                    y0 = parameters[index + 1],
                                    x1 = parameters[index + 2],
                                    y1 = parameters[index + 3];

                        p_outPath.rQuadTo(x0, y0, x1, y1);
                        currentX = x0 + ctrlPointX;
                        currentY = y0 + ctrlPointY;
                        ctrlPointX+= parameters[index + 2];
                        ctrlPointY+= parameters[index + 3];
                    }

                    case 'S' -> {
                        // After a cubic, the first control point is the previous control point
                        // reflected about the pen: pen (10,10) and previous control (8,6) give
                        // (12,14). Otherwise the first control point is the pen itself.
                        if (lastCmd == 'c' || lastCmd == 's' || lastCmd == 'C' || lastCmd == 'S') {
                            ctrlPointX = 2.0F * ctrlPointX - currentX;
                            ctrlPointY = 2.0F * ctrlPointY - currentY;
                        }

                        float c1x = ctrlPointX,
                              c1y = ctrlPointY,
                              c2x = parameters[index],
                              c2y = parameters[index + 1],
                              x = parameters[index + 2],
                              y = parameters[index + 3];

                        p_outPath.cubicTo(c1x, c1y, c2x, c2y, x, y);
                        currentX = parameters[index];
                        currentY = parameters[index + 1];
                        ctrlPointX = parameters[index + 2];
                        ctrlPointY = parameters[index + 3];
                    }

                    case 's' -> {
                        final float x0, y0;

                        // The reflected control point as an offset from the pen is pen minus
                        // previous control, or zero when the last command was not a cubic.
                        if (lastCmd == 'c' || lastCmd == 's' || lastCmd == 'C' || lastCmd == 'S') {
                            x0 = ctrlPointX - currentX;
                            y0 = ctrlPointY - currentY;
                        } else {
                            x0 = 0.0F;
                            y0 = 0.0F;
                        }

                        p_outPath.rCubicTo(x0, y0, parameters[index], parameters[index + 1], parameters[index + 2], parameters[index + 3]);
                        currentX = ctrlPointX + parameters[index];
                        currentY = ctrlPointY + parameters[index + 1];
                        ctrlPointX+= parameters[index + 2];
                        ctrlPointY+= parameters[index + 3];
                    }

                    case 'T' -> {
                        float nX = ctrlPointX,
                              nY = ctrlPointY;

                        // T reflects only after a quadratic command, just as S reflects only after
                        // a cubic.
                        if (lastCmd == 'q' || lastCmd == 't' || lastCmd == 'Q' || lastCmd == 'T') {
                            ctrlPointX = 2.0F * nX - currentX;
                            ctrlPointY = 2.0F * nY - currentY;
                        }

                        float x2 = ctrlPointX,
                              y2 = ctrlPointY,
                              x3 = parameters[index],
                              y3 = parameters[index + 1];

                        p_outPath.quadTo(x2, y2, x3, y3);
                        currentX = x2;
                        currentY = y2;
                        ctrlPointX = parameters[index];
                        ctrlPointY = parameters[index + 1];
                    }

                    case 't' -> {
                        final float x, y;

                        // Here y holds the x offset and x the y offset of the reflected control
                        // point, matching the argument order of rQuadTo below.
                        if (lastCmd == 'q' || lastCmd == 't' || lastCmd == 'Q' || lastCmd == 'T') {
                            y = ctrlPointX - currentX;
                            x = ctrlPointY - currentY;
                        } else {
                            x = 0.0F;
                            y = 0.0F;
                        }

                        p_outPath.rQuadTo(y, x, parameters[index], parameters[index + 1]);
                        currentX = y + ctrlPointX;
                        currentY = x + ctrlPointY;
                        ctrlPointX+= parameters[index];
                        ctrlPointY+= parameters[index + 1];
                    }

                    case 'V' -> {
                        p_outPath.lineTo(ctrlPointX, parameters[index]);
                        ctrlPointY = parameters[index];
                    }

                    case 'v' -> {
                        p_outPath.rLineTo(0.0F, parameters[index]);
                        ctrlPointY+= parameters[index];
                    }
                }

                lastCmd = command;
            }

            current[0] = ctrlPointX;
            current[1] = ctrlPointY;
            current[2] = currentX;
            current[3] = currentY;
            current[4] = moveToX;
            current[5] = moveToY;
            // Reset to this segment's command even when its loop ran zero times, as for a Z, so a
            // curve after Z finds no curve to reflect.
            lastCmd = segment.command;
        }
    }
}
