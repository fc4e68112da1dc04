package unnamed;

/**
 * Groups fixed attribute identifier arrays, one each for cards, badges, chips, tabs and text;
 * within every array the identifiers are listed in ascending order.
 */
public abstract class StyleableAttributes {
   public static final int[] cardAttributes = new int[]{16842960, 2130969211, 2130969274, 2130969285, 2130969541, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969928};
   public static final int[] badgeAttributes = new int[]{16842755, 16843245, 2130968690, 2130969819};
   public static final int[] chipAttributes = new int[]{16844014, 2130968627, 2130969742, 2130970454};
   public static final int[] tabAttributes = new int[]{2130970044};
   public static final int[] textAttributes = new int[]{16842753, 16842960, 2130969934};
}
