/*
 * A JobHolder with no job, whose only state is an active flag fixed at construction; toString
 * shows it as Empty{Active} or Empty{New}.
 */
package unnamed;

/**
 * State without any handlers, either active or new.
 */
public final class EmptyState implements JobHolder {
	public final boolean active;

	public EmptyState(final boolean active) {
		this.active = active;
	}

	@Override
	public final JobList getJob() {
		return null;
	}

	@Override
	public final boolean isActive() {
		return active;
	}

	@Override
	public final String toString() {
		return new StringBuilder().append("Empty{")
				.append(active ? "Active" : "New")
				.append('}').toString();
	}
}
