package unnamed;

import java.util.Comparator;

/**
 * Orders Position objects by their distance to a fixed origin, farthest first, using the injected
 * DistanceCalculator.
 */
public final class DistanceComparator implements Comparator {
    public final Position origin;
    public final DistanceCalculator calculator;

    public DistanceComparator(DistanceCalculator calculator, Position origin) {
        this.calculator = calculator;
        this.origin = origin;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        float first = calculator.distance((Position) obj, origin);
        // The arguments are swapped to get descending order: distances 3 for obj and 5 for obj2
        // give compare(5, 3) = 1, so obj sorts after obj2.
        return Float.compare(calculator.distance((Position) obj2, origin), first);
    }
}
