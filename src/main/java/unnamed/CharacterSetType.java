package unnamed;

/** Enumerates possible character-set types. */
public enum CharacterSetType {
  /**
   * Declaration order fixes the ordinals, so reordering changes ordinal() and the order of
   * values().
   */
  NUMERIC,
  ALPHA,
  ISO_IEC_646
}
