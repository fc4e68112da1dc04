package unnamed;

/**
 * Two fixed int arrays of attribute ids, exposed as public static constants.
 */
public abstract class StyleableAttrs
{
    public static final int[] pairAttrs = new int[]{2130969526, 2130970065};
    public static final int[] groupAttrs = new int[]{16842931, 2130969546, 2130969547, 2130969548, 2130969597, 2130969607, 2130969608};
}
