package unnamed;

/**
 * Told by the statistics filter of each criterion chosen (field and its label), and of a reset
 * (both null), so the host can show the summary of the search.
 */
public interface FilterListener {
    void onSelectionChanged(SearchCriteriaFragment.SearchField field, String value);
}
