/*
 * Accumulates one SVG path. toString emits a path element with the stroke width and d data: a
 * moveto to start followed by the buffered segments.
 */
package unnamed;

public final class SvgPathBuilder {

	public final Integer strokeWidth;
	public final SvgPoint start;
	public SvgPoint current;
	public final StringBuilder data;

	public SvgPathBuilder(SvgPoint start, Integer strokeWidth) {
		this.strokeWidth = strokeWidth;
		this.start = start;
		this.current = start;
		this.data = new StringBuilder();
		// Lowercase c is SVG's relative cubic Bézier command, so the points that follow are
		// relative.
		this.data.append(Character.valueOf('c'));
	}

	@Override
	public String toString() {
		StringBuilder svg = new StringBuilder();
		svg.append("<path");
		svg.append(" stroke-width=\"").append(this.strokeWidth).append("\"");
		svg.append(" d=\"").append(Character.valueOf('M'));
		svg.append(this.start);
		svg.append(this.data);
		svg.append("\"/>");

		return svg.toString();
	}
}
