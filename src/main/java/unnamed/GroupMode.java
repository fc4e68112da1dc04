package unnamed;

/**
 * How the commercial order statistics group their rows: by year or campaign, optionally split
 * by month.
 */
public enum GroupMode {
    YEAR,
    YEAR_MONTH,
    CAMPAIGN,
    CAMPAIGN_MONTH
}
