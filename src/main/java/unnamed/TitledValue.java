package unnamed;

public final class TitledValue {
    public ResourceNode header;
    public ResourceContent body;

    @Override
    public final String toString() {
        // Shows only the header name and fails if header is unset.
        return this.header.name;
    }
}
