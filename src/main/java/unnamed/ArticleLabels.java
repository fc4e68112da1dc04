package unnamed;

/**
 * Labels of the article criteria CR1..CR9 and C10..C21 (from ARTDESIGNCRITERIA) and of the
 * article's family, sub-family, sub-family-bis, complement, general, species, variety,
 * presentation and size fields (SessionManager).
 */
public final class ArticleLabels {
    public String cr1, cr2, cr3, cr4, cr5, cr6, cr7, cr8, cr9;
    public String c10, c11, c12, c13, c14, c15, c16, c17, c18, c19, c20, c21;
    // The article sheet's headings and captions (LoadArticleTask); null shows an empty text.
    public String versionLabel, authorLabel, dateLabel, sizeLabel, criteriaTitle, dataSheetTitle, generalTitle, packagingTitle, summaryTitle, criteriaValueLabel, dataSheetValueLabel, generalValueLabel, packagingValueLabel, summaryValueLabel, criteriaInfoLabel, dataSheetInfoLabel, generalInfoLabel, packagingInfoLabel, summaryInfoLabel, descriptionLabel, idLabel, noteLabel, linkLabel, titleLabel, subtitleLabel;
    // The catalogue group's origin and cost group labels (DialogPref_GroupCatalog); no table in the tree loads them.
    public String countryOriginLabel, costGroupLabel;
    public String famLabel, sfaLabel, suaLabel, cplLabel, genLabel, espLabel, varLabel, preLabel, taiLabel;
}
