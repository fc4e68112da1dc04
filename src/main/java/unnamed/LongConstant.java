/*
 * Wraps a long constant. resolveType returns the repository's LONG type through its ElementRef,
 * and toString renders the value followed by ".toLong()", for example 5 gives "5.toLong()".
 */
package unnamed;

public final class LongConstant extends AbstractObjectWrapper {
  @Override
  public final KotlinType resolveType(ItemRepository itemRepository) {
    // These getClass calls throw NullPointerException at once if the repository or its ElementRef
    // is null.
    itemRepository.getClass();
    ElementRef elementRef = itemRepository.getElementRef();
    elementRef.getClass();
    return elementRef.typeOf(DataType.LONG);
  }

  public LongConstant(long value) {
    super(value);
  }

  @Override
  public final String toString() {
    return ((Number)this.value).longValue() + ".toLong()";
  }
}
