/*
 * Plain mutable holder with five NodeRef and eleven ValueRef public fields and no behavior;
 * callers read and write the fields directly.
 */
package unnamed;

public final class DescriptorHolder implements DescriptorSource {
   public NodeRef firstNode;
   public NodeRef secondNode;
   public ValueRef firstValue;
   public ValueRef secondValue;
   public NodeRef thirdNode;
   public ValueRef thirdValue;
   public NodeRef fourthNode;
   public ValueRef fourthValue;
   public NodeRef fifthNode;
   public ValueRef fifthValue;
   public ValueRef sixthValue;
   public ValueRef seventhValue;
   public ValueRef eighthValue;
   public ValueRef ninthValue;
   public ValueRef tenthValue;
   public ValueRef eleventhValue;
}
