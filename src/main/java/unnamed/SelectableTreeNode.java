/*
 * Tree node that always reports itself swipeable; wrap returns a new SelectableTreeNode for the
 * given type.
 */
package unnamed;

public final class SelectableTreeNode
extends TreeNodeBase
{
  public SelectableTreeNode(AnnotatedType nodeType)
  {
    super(nodeType);
  }
  

  @Override
  public final boolean isSwipeable()
  {
    return true;
  }
  
  @Override
  public final DelegatingScope wrap(AnnotatedType type) {
    return new SelectableTreeNode(type);
  }
}
