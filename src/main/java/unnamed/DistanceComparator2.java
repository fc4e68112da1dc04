/*
 * Comparator that orders Size objects by their distance from a fixed origin, as computed by the
 * given DistanceCalculator.
 */
package unnamed;

import java.util.Comparator;

public final class DistanceComparator2
    implements Comparator
{

	public final DistanceCalculator distanceCalculator;
	public final Size origin;

	public DistanceComparator2(DistanceCalculator distanceCalculator, Size origin)
	{
		this.distanceCalculator = distanceCalculator;
		this.origin = origin;
	}

	// Tri par distance décroissante à l'origine
	@Override
	public int compare(Object first, Object second)
	{
		Size firstSize = (Size) first;
		Size secondSize = (Size) second;
		float firstDistance = this.distanceCalculator.distance(firstSize, this.origin);
		float secondDistance = this.distanceCalculator.distance(secondSize, this.origin);
		// The arguments are swapped to sort in descending order. For example, with distances 2 and
		// 5 the result is positive, so the farther item sorts first.
		return Float.compare(secondDistance, firstDistance);
	}
}//DistanceComparator2
