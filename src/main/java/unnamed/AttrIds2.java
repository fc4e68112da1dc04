package unnamed;

public abstract class AttrIds2
{
  public static final int[] attrsPrimary;
  public static final int[] attrsSecondary;
  public static final int[] attrsSize;
  
  static
  {
     // The five primary attributes are built in a local array before being published to the final
     // field.
     int attrs[] = new int[5];
     attrs[0] = 16842755;
    // IDs of the custom view attributes
     attrs[1] = 2130968627;
     attrs[2] = 2130969196;
     attrs[3] = 2130969197;
     attrs[4] = 2130970264;
      // Assign it to the static field
     attrsPrimary = attrs;
     // The secondary and size sets hold a single attribute each.
     attrsSecondary = new int[] { 2130969809 };
     attrsSize = new int[] { 2130969414 };
  }
}
