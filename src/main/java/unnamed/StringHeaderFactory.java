package unnamed;

/**
 * Wraps one string value. Equality and hash code come only from that value, so two instances
 * holding equal strings match as map keys. A null value makes equals and hashCode throw.
 */
public final class StringHeaderFactory {
    public final String value;

    public StringHeaderFactory(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof StringHeaderFactory) {
            StringHeaderFactory that = (StringHeaderFactory) obj;
            return value.equals(that.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("StringHeaderFactory{value='");
        return SqlBuilder.appendAndBuild(value, "'}", builder);
    }
}
