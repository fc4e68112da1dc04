package unnamed;

/**
 * Represents additional information about the kind of a callable member.
 */
public enum DeclarationKind {
    DECLARATION,
    FAKE_OVERRIDE,
    DELEGATION,
    SYNTHESIZED;

    /**
     * Every kind except FAKE_OVERRIDE counts as a real declaration.
     */
    public boolean isReal() {
        return this != FAKE_OVERRIDE;
    }
}
