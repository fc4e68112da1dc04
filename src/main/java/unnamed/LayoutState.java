/*
 * Mutable state for one layout pass: available space, current position, item and layout direction,
 * start and end lines, and three flags. toString prints six fields and leaves out infinite,
 * stopInFocusable and scrolling.
 */
package unnamed;

public final class LayoutState {
   public int available;
   public int currentPosition;
   public boolean infinite;
   public int itemDirection;
   public int layoutDirection;
   public int startLine;
   public int endLine;
   public boolean stopInFocusable;
   public boolean scrolling;

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("LayoutState{mAvailable=");
      builder.append(this.available);
      builder.append(", mCurrentPosition=");
      builder.append(this.currentPosition);
      builder.append(", mItemDirection=");
      builder.append(this.itemDirection);
      builder.append(", mLayoutDirection=");
      builder.append(this.layoutDirection);
      builder.append(", mStartLine=");
      builder.append(this.startLine);
      builder.append(", mEndLine=");
      // appendAndClose adds endLine and the closing brace, giving e.g. "LayoutState{mAvailable=0,
      // ..., mEndLine=0}".
      return ColumnRegistry.appendAndClose(builder, this.endLine, '}');
   }
}
