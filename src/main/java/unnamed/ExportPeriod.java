package unnamed;

/**
 * The period a fiscal archive export covers: a day, a month, a year, or a range chosen by the
 * user. It names the archive and picks its label.
 */
public enum ExportPeriod {
    JOURNALIER,
    MENSUEL,
    ANNUEL,
    PERSONALISE
}
