package unnamed;

/**
 * Plain value holder with public mutable fields; the getters only return them, so writes through
 * the fields are seen at once.
 */
public final class AssortmentItem {
	public int id;

	public String title;

	public double weight;

	public String subtitle;

	public String category;

	public double price;

	public String name;

	public final int getId() {
		return this.id;
	}

	public final String getTitle() {
		return this.title;
	}

	public final double getWeight() {
		return this.weight;
	}

	public final String getSubtitle() {
		return this.subtitle;
	}

	public final String getCategory() {
		return this.category;
	}

	public final double getPrice() {
		return this.price;
	}

	public final String getName() {
		return this.name;
	}
}
