/*
 * Loads one article's data off the UI thread, then builds or refreshes the article screen of the
 * given Act_Article. doInBackground fills the activity's shared dataSession with the article and
 * its linked image paths, creating the session on first use. It reports failure as a non-empty
 * message string. onPostExecute shows that message in a dialog, or else fills the screen from the
 * loaded tables. The first successful run inflates the layout, stores every view in activity
 * fields and sets the fixed labels, guarded by activity.imageLoaded; each later run only rewrites
 * the per-article values, visibility, title and generated label text.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.fendato.android.nd2.Act_Article;
import fr.fendato.android.nd2.ArticleStatisticsClickListener;
import fr.fendato.android.nd2.R;

public final class LoadArticleTask extends BackgroundTask {
    /**
     * Activity whose fields this task reads and fills; it is kept apart from the context reference
     * handed to BackgroundTask.
     */
    public final Act_Article activity;
    /**
     * Article key used both by loadArticle and in the WHERE clause of the image query.
     */
    public final int articleId;

    /**
     * contextRef and progressMode go to BackgroundTask, while activity is the screen this task
     * populates.
     */
    public LoadArticleTask(Act_Article activity, Act_Article contextRef, ProgressMode progressMode, int articleId) {
        super(contextRef, progressMode);
        this.activity = activity;
        this.articleId = articleId;
    }

    @Override
    public final String doInBackground(Object... params) {
        Act_Article activity = this.activity;
        try {
            // The session is created lazily and kept on the activity, so later tasks for other
            // articles reuse the same session and its tables.
            if (activity.dataSession == null) {
                activity.dataSession = new ArticleSchema(activity);
            }

            // Must run before the image query and before onPostExecute reads the articleTable,
            // criteriaTable2 and packageTable fields; if it throws, the image query is skipped and
            // the exception becomes the error message.
            activity.dataSession.loadArticle(articleId);

            // Images liées à l'article
            activity.dataSession.imaTable.loadQuery(
                    " SELECT IMAPATH FROM  IMAGE  INNER JOIN  ARTILINK ON  IMAGE.IMANOIMAGE=ARTILINK.AILNOIMAGE WHERE  AILNOARTICLE ="
                            + articleId);
            // The empty string is the success signal that onPostExecute tests with equals; any
            // other text is treated as an error message.
            return "";

        } catch (Exception e) {
            // Any exception from loading or querying is turned into its message text by
            // StringUtils2, so failures reach the UI thread as a string instead of being thrown.
            return StringUtils2.exceptionMessage(e);
        }
    }

    @Override
    public final void onPostExecute(String result) {
        final Act_Article activity = this.activity;
        // Returns before touching any view when the activity is destroyed or finishing; this path
        // also skips the super.onPostExecute call at the end.
        if (activity.isDestroyed() || activity.isFinishing()) return;
        if (!result.equals("")) {
            // On error only the dialog is shown and all view work is skipped, then control falls
            // through to super.onPostExecute.
            DialogUtils.showDialog(_myContext, "Error", result);
        } else {
            // On initialise tout les res
            if (!activity.imageLoaded) {
                // Every findViewById below depends on this layout being set first. imageLoaded,
                // set at the end of this block, makes later loads reuse the same view objects
                // instead of inflating the layout again.
                activity.setContentView(2131623966);
                // --- 1. Récupération des vues ---
                activity.generalLayout = activity.findViewById(R.id.llGeneral);
                activity.dataSheetLayout = activity.findViewById(R.id.llDatasheet);
                activity.criteriaLayout = activity.findViewById(R.id.llCriterions);
                activity.packagingLayout = activity.findViewById(R.id.llPackaging);
                activity.summaryLayout = activity.findViewById(R.id.llExten);
                activity.prevConfigButton = activity.findViewById(R.id.prevConfigButton);
                activity.nextConfigButton = activity.findViewById(R.id.nextConfigButton);
                activity.generalToggleIcon = activity.findViewById(R.id.iconGeneral);
                activity.dataSheetToggleIcon = activity.findViewById(R.id.iconDatasheet);
                activity.criteriaToggleIcon = activity.findViewById(R.id.iconCriterions);
                activity.packagingToggleIcon = activity.findViewById(R.id.iconPackaging);
                activity.articleImage = activity.findViewById(R.id.imageNoSwipe);
                activity.thumbnailImage = activity.findViewById(R.id.thumbnail);
                // Only the viti environment gets the first thumbnail drawable; every other
                // environment gets the second.
                SessionManager sessionManager = SessionManager.getInstance(activity);
                // Image selon l'environnement
                if (sessionManager.environment == GardenType.viti) {
                    activity.thumbnailImage.setImageResource(2131230881);
                } else {
                    activity.thumbnailImage.setImageResource(2131230882);
                }
                activity.contentLayout = activity.findViewById(2131429286);
                activity.packNameText = activity.findViewById(R.id.packName);
                activity.defaultPackMark = activity.findViewById(R.id.defaultLabel);

                Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/EanP72Tt Normal.Ttf");
                // packNameText keeps this typeface for the rest of the screen's life; it later
                // shows the code generated from the barcode.
                activity.packNameText.setTypeface(type);

                activity.prevImageButton = activity.findViewById(R.id.prevImageButton);
                activity.nextImageButton = activity.findViewById(R.id.nextImageButton);
                activity.criteriaRow = activity.findViewById(R.id.rlCritierions);
                activity.dataSheetRow = activity.findViewById(R.id.rlDatasheet);
                activity.packagingRow = activity.findViewById(R.id.rlPackaging);
                activity.generalRow = activity.findViewById(R.id.rlGeneral);
                activity.summaryRow = activity.findViewById(R.id.rlExten);

                activity.packVersionText = activity.findViewById(R.id.packVersion);
                activity.packAuthorText = activity.findViewById(R.id.packAuthor);
                activity.packDateText = activity.findViewById(R.id.packDate);
                activity.packSizeText = activity.findViewById(R.id.packSize);
                activity.criteriaText = activity.findViewById(R.id.lblCriterions);
                activity.dataSheetText = activity.findViewById(R.id.lblDatasheet);
                activity.generalText = activity.findViewById(R.id.lblGeneral);
                activity.packagingText = activity.findViewById(R.id.lblPackaging);
                activity.summaryText = activity.findViewById(R.id.lblExten);
                activity.criteriaValue = activity.findViewById(R.id.criteriaInfo);
                activity.dataSheetValue = activity.findViewById(R.id.dataSheetInfo);
                activity.generalValue = activity.findViewById(R.id.generalInfo);
                activity.packagingValue = activity.findViewById(R.id.packagingInfo);
                activity.summaryValue = activity.findViewById(R.id.summaryInfo);
                activity.criteriaLabel = activity.findViewById(R.id.lblInfoCriterions);
                activity.dataSheetLabel = activity.findViewById(R.id.lblInfoDatasheet);
                activity.generalLabel = activity.findViewById(R.id.lblInfoGeneral);
                activity.packagingLabel = activity.findViewById(R.id.lblInfoPackaging);
                activity.summaryLabel = activity.findViewById(R.id.lblInfoExten);
                activity.packDescText = activity.findViewById(R.id.packDescription);
                activity.packIdText = activity.findViewById(R.id.packId);
                activity.packNoteText = activity.findViewById(R.id.lblNote);
                activity.packLinkText = activity.findViewById(R.id.lblLink);
                activity.packTitleText = activity.findViewById(R.id.lblTitle);
                activity.packSubtitleText = activity.findViewById(R.id.lblSubtitle);
                activity.contentScroll = activity.findViewById(R.id.contentScroll);
                // Posted rather than called directly, so the scroll runs after the new layout has
                // been laid out and the page opens at the top.
                activity.contentScroll.post(() -> activity.contentScroll.smoothScrollTo(0, 0));
                activity.noImageText = activity.findViewById(R.id.noImageText);

                // --- 3. Application des labels ---
                ArticleLabels labels = SessionManager.getInstance(activity).articleLabels;
                // All these texts come from the session-wide ArticleLabels, not from the article,
                // which is why they are set only once inside the setup block.
                activity.packVersionText.setText(labels.versionLabel);
                activity.packAuthorText.setText(labels.authorLabel);
                activity.packDateText.setText(labels.dateLabel);
                activity.packSizeText.setText(labels.sizeLabel);
                activity.criteriaText.setText(labels.criteriaTitle);
                activity.dataSheetText.setText(labels.dataSheetTitle);
                activity.generalText.setText(labels.generalTitle);
                activity.packagingText.setText(labels.packagingTitle);
                activity.summaryText.setText(labels.summaryTitle);
                activity.criteriaValue.setText(labels.criteriaValueLabel);
                activity.dataSheetValue.setText(labels.dataSheetValueLabel);
                activity.generalValue.setText(labels.generalValueLabel);
                activity.packagingValue.setText(labels.packagingValueLabel);
                activity.summaryValue.setText(labels.summaryValueLabel);
                activity.criteriaLabel.setText(labels.criteriaInfoLabel);
                activity.dataSheetLabel.setText(labels.dataSheetInfoLabel);
                activity.generalLabel.setText(labels.generalInfoLabel);
                activity.packagingLabel.setText(labels.packagingInfoLabel);
                activity.summaryLabel.setText(labels.summaryInfoLabel);
                activity.packDescText.setText(labels.descriptionLabel);
                activity.packIdText.setText(labels.idLabel);
                activity.packNoteText.setText(labels.noteLabel);
                activity.packLinkText.setText(labels.linkLabel);
                activity.packTitleText.setText(labels.titleLabel);
                activity.packSubtitleText.setText(labels.subtitleLabel);

                // --- 4. Initialisation des ConfigPackViews ---
                activity.criteriaView = new ConfigPackView(
                        activity.getApplicationContext(),
                        activity.dataSession.articleTable,
                        activity.generalLayout);
                // Each of the five ConfigPackViews is built once from one dataSession table and
                // one layout and made non-editable; later loads only call refresh on them.
                activity.criteriaView.editable = false; // désactive la saisie
                activity.dataSheetView = new ConfigPackView(
                        activity.getApplicationContext(),
                        activity.dataSession.criteriaTable2,
                        activity.dataSheetLayout);
                activity.dataSheetView.editable = false;
                activity.configPackView = new ConfigPackView(
                        activity.getApplicationContext(),
                        activity.dataSession.packageTable,
                        activity.packagingLayout);
                activity.configPackView.editable = false;
                activity.generalView = new ConfigPackView(
                        activity.getApplicationContext(),
                        activity.dataSession.criteriaTable,
                        activity.criteriaLayout);
                activity.generalView.editable = false;
                activity.packagingView = new ConfigPackView(
                        activity.getApplicationContext(),
                        activity.dataSession.articleTable,
                        activity.summaryLayout);
                activity.packagingView.editable = false;
                // --- 5. Calcul des tailles d'icônes ---
                activity.iconSize = (int) activity.resources.getDimension(2131166688);
                // Set only after every view and ConfigPackView exists, because the code after this
                // block uses them on every load.
                activity.imageLoaded = true;
            }
            // Taxe accises
            String sTaxe = activity.dataSession.articleTable.field("ARTTAXEACCISES").text();
            TextView tvExcise = activity.findViewById(R.id.tvExcise);
            // A builder holding the field text plus a trailing space is handed, with the
            // activity's currency symbol, to ColumnHelper; for example, field text 1.20 gives the
            // builder "1.20 ".
            ColumnHelper.setTextFromBuilder(new StringBuilder().append(sTaxe).append(' '), activity.appConfig.currencySymbol, tvExcise);
            // Taxe vignette
            String sVignette = activity.dataSession.articleTable.field("ARTTAXEVIGNETTE").text();
            TextView tvStamp = activity.findViewById(R.id.tvStamp);
            ColumnHelper.setTextFromBuilder(new StringBuilder().append(sVignette).append(' '), activity.appConfig.currencySymbol, tvStamp);

            // Unité de poids
            String gramUnit = activity.resources.getString(2132018800);
            String sWeight = activity.dataSession.articleTable.field("ARTWEIGHT").text();
            TextView tvWeight = activity.findViewById(R.id.tvGrossWeight);
            // Gross and net weight share the unit string read above; for example, field text 750
            // is shown as 750, a space, then that unit.
            tvWeight.setText(sWeight + " " + gramUnit);
            // Poids net
            String sNetWeight = activity.dataSession.articleTable.field("ARTNETWEIGHT").text();
            TextView tvNetWeight = activity.findViewById(R.id.tvNetWeight);
            tvNetWeight.setText(sNetWeight + " " + gramUnit);
            // Densité
            String sDensity = activity.dataSession.articleTable.field("ARTDENSITY").text();
            String kgCase = activity.resources.getString(2132018801);
            TextView tvDensity = activity.findViewById(R.id.tvDensity);
            // Density uses its own unit resource, read separately from the weight unit.
            tvDensity.setText(sDensity + " " + kgCase);
            // On affiche tout
            activity.packagingView.refresh();
            // These refreshes run on every successful load, including later ones that skip the
            // setup block.
            activity.dataSheetView.refresh();
            activity.criteriaView.refresh();
            activity.generalView.refresh();
            activity.configPackView.refresh();

            // Etiquette de l'article
            String sBarCode = activity.dataSession.criteriaTable2.field("ARTBARCODE").text();
            // An empty barcode, or text that fails any parsing or indexing below, leaves
            // packNameText empty at dimension 2131165286 instead of 2131165287.
            if (!sBarCode.equals("")) {
                try {
                    int iEvenSum = 0;
                    int iOddSum = 0;
                    // Reads the first twelve characters as single digits: indexes 1, 3 … 11 go to
                    // iEvenSum and indexes 0, 2 … 10 to iOddSum. A shorter string or a non-digit
                    // throws into the catch below, and characters after the twelfth play no part
                    // in the sum.
                    for (int i = 0; i < 6; i++) {
                        iEvenSum += Integer.valueOf(sBarCode.substring(1 + 2 * i, 2 + 2 * i));
                        iOddSum += Integer.valueOf(sBarCode.substring(0 + (2 * i), 1 + 2 * i));
                    }
                    // The odd-index digits are tripled. For 123456789012, the odd-index digits
                    // 2,4,6,8,0,2 give 22 and the even-index digits 1,3,5,7,9,1 give 26, so iTotal
                    // is 22*3+26 = 92.
                    int iTotal = iEvenSum * 3 + iOddSum;
                    // In the example, 92 % 10 = 2, so the appended digit is 10-2 = 8 and the full
                    // code becomes 1234567890128. A total that is a multiple of 10 appends 0.
                    int iModulo = iTotal % 10;
                    // on calcule le chiffre ajouté
                    int iAdd = 10 - iModulo;
                    // Si égal à 10 alors il est égal à 0
                    if (iAdd == 10) iAdd = 0;
                    // Sinon il est égal à la valeur calculée.
                    // on construit la clef complète
                    sBarCode = sBarCode + String.valueOf(iAdd);
                    // Written to standard output on every load that has a parseable barcode.
                    System.out.println("Full code: " + sBarCode);
                    // On définit le caractère préfixe
                    int iPrevious = Integer.valueOf(sBarCode.substring(0, 1));
                    // The first digit (1 in the example) selects one of the ten branches below.
                    // sTemp holds the next six digits, 234567 in the example.
                    String sTemp = sBarCode.substring(1, 7);

                    // On produit la suffixe à partie des 6 suivant la clef issue
                    // du code barre lu.
                    String letters = "abcdefghij";
                    // Each of the six characters from index 7 on maps digit d to the d-th letter
                    // of letters, so 890128 becomes ijabci. For a 12-digit input these are the
                    // last five input digits plus the check digit.
                    String sLetters = "";
                    for (int i = 0; i < 6; i++) {
                        int x = Integer.valueOf(sBarCode.substring(7).substring(i, i + 1));
                        String sLetter = letters.substring(x, x + 1);
                        sLetters += sLetter;
                    }
                    // The first character already parsed as a single digit, so iPrevious is 0 to 9
                    // and exactly one branch below assigns the code.
                    String sGeneratedCode = "";
                    // Each branch starts with its own prefix character and '!' and keeps the first
                    // digit of sTemp unchanged. It then passes a branch-specific subset of the
                    // other five digits through DigitLetters.toLetter; this branch for 0 converts
                    // none.
                    if (iPrevious == 0) {
                        sGeneratedCode = "#!" + sTemp.substring(0, 1) + sTemp.substring(1, 2) +
                                sTemp.substring(2, 3) + sTemp.substring(3, 4) + sTemp.substring(4, 5) +
                                sTemp.substring(5);
                    }
                    if (iPrevious == 1) {
                        // For the example (first digit 1) this gives $!, then 2, 3, toLetter(4),
                        // 5, toLetter(6), toLetter(7).
                        sGeneratedCode = "$!" + sTemp.substring(0, 1) + sTemp.substring(1, 2) +
                                DigitLetters.toLetter(sTemp.substring(2, 3)) + sTemp.substring(3, 4) +
                                DigitLetters.toLetter(sTemp.substring(4, 5)) + DigitLetters.toLetter(sTemp.substring(5));
                    }
                    if (iPrevious == 2) {
                        sGeneratedCode = "%!" + sTemp.substring(0, 1) + sTemp.substring(1, 2) +
                                DigitLetters.toLetter(sTemp.substring(2, 3)) + DigitLetters.toLetter(sTemp.substring(3, 4)) +
                                sTemp.substring(4, 5) + DigitLetters.toLetter(sTemp.substring(5));
                    }

                    if (iPrevious == 3) {
                        sGeneratedCode = "&!" + sTemp.substring(0, 1) + sTemp.substring(1, 2) +
                                DigitLetters.toLetter(sTemp.substring(2, 3)) + DigitLetters.toLetter(sTemp.substring(3, 4)) +
                                DigitLetters.toLetter(sTemp.substring(4, 5)) + sTemp.substring(5);
                    }
                    if (iPrevious == 4) {
                        sGeneratedCode = "'!" + sTemp.substring(0, 1) + DigitLetters.toLetter(sTemp.substring(1, 2)) +
                                sTemp.substring(2, 3) + sTemp.substring(3, 4) +
                                DigitLetters.toLetter(sTemp.substring(4, 5)) + DigitLetters.toLetter(sTemp.substring(5));
                    }
                    if (iPrevious == 5) {
                        sGeneratedCode = "(!" + sTemp.substring(0, 1) + DigitLetters.toLetter(sTemp.substring(1, 2)) +
                                DigitLetters.toLetter(sTemp.substring(2, 3)) + sTemp.substring(3, 4) +
                                sTemp.substring(4, 5) + DigitLetters.toLetter(sTemp.substring(5));
                    }
                    if (iPrevious == 6) {
                        sGeneratedCode = ")!" + sTemp.substring(0, 1) + DigitLetters.toLetter(sTemp.substring(1, 2)) +
                                DigitLetters.toLetter(sTemp.substring(2, 3)) + DigitLetters.toLetter(sTemp.substring(3, 4)) +
                                sTemp.substring(4, 5) + sTemp.substring(5);
                    }
                    if (iPrevious == 7) {
                        sGeneratedCode = "*!" + sTemp.substring(0, 1) + DigitLetters.toLetter(sTemp.substring(1, 2)) +
                                sTemp.substring(2, 3) + DigitLetters.toLetter(sTemp.substring(3, 4)) +
                                sTemp.substring(4, 5) + DigitLetters.toLetter(sTemp.substring(5));
                    }
                    if (iPrevious == 8) {
                        sGeneratedCode = "+!" + sTemp.substring(0, 1) + DigitLetters.toLetter(sTemp.substring(1, 2)) +
                                sTemp.substring(2, 3) + DigitLetters.toLetter(sTemp.substring(3, 4)) +
                                DigitLetters.toLetter(sTemp.substring(4, 5)) + sTemp.substring(5);
                    }
                    if (iPrevious == 9) {
                        // The prefix is written as two literals but is still one character
                        // followed by '!', like the other branches.
                        sGeneratedCode = "," + "!" + sTemp.substring(0, 1) + DigitLetters.toLetter(sTemp.substring(1, 2)) +
                                DigitLetters.toLetter(sTemp.substring(2, 3)) + sTemp.substring(3, 4) +
                                DigitLetters.toLetter(sTemp.substring(4, 5)) + sTemp.substring(5);
                    }
                    // Every branch gets the same tail: a hyphen, the six letters and a closing
                    // '!', so the example ends in -ijabci!.
                    sGeneratedCode = sGeneratedCode + "-" + sLetters + "!";
                    System.out.println("Generated code: " + sGeneratedCode);
                    // Only a fully generated code switches packNameText to the 2131165287 size;
                    // both failure paths use 2131165286.
                    activity.packNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(2131165287));
                    activity.packNameText.setText(sGeneratedCode);
                } catch (Exception e) {
                    // Catches parse and index failures anywhere in the generation, so a malformed
                    // barcode leaves an empty label instead of ending onPostExecute.
                    activity.packNameText.setText("");
                    activity.packNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(2131165286));
                }
            } else {
                activity.packNameText.setText("");
                activity.packNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(2131165286));
            }

            // Runs on every successful load, after the tables are refreshed and the label text is
            // set.
            activity.updateConfigPackControls();

            // On active/desactive les layout

            if (ColumnRegistry.valueEquals(activity.dataSession.packageTable, "EmbArt", "")) {
                // Each of the five rows below is hidden when its packageTable column compares
                // equal to the empty string through ColumnRegistry, and shown otherwise. A row
                // hidden for one article therefore reappears for the next article that has a
                // value.
                activity.criteriaRow.setVisibility(View.GONE);
            } else {
                activity.criteriaRow.setVisibility(View.VISIBLE);
            }

            if (ColumnRegistry.valueEquals(activity.dataSession.packageTable, "SurEmbArt1", "")) {
                activity.dataSheetRow.setVisibility(View.GONE);
            } else {
                activity.dataSheetRow.setVisibility(View.VISIBLE);
            }

            if (ColumnRegistry.valueEquals(activity.dataSession.packageTable, "SurEmbArt2", "")) {
                activity.packagingRow.setVisibility(View.GONE);
            } else {
                activity.packagingRow.setVisibility(View.VISIBLE);
            }

            if (ColumnRegistry.valueEquals(activity.dataSession.packageTable, "SurEmbArt3", "")) {
                activity.generalRow.setVisibility(View.GONE);
            } else {
                activity.generalRow.setVisibility(View.VISIBLE);
            }
            if (ColumnRegistry.valueEquals(activity.dataSession.packageTable, "SurEmbArt4", "")) {
                activity.summaryRow.setVisibility(View.GONE);
            } else {
                activity.summaryRow.setVisibility(View.VISIBLE);
            }

            StringBuilder title = new StringBuilder();
            ColumnHelper.appendString(activity.resources, 2132022083, title, "  ");
            // Shows a 1-based position after the text added by ColumnHelper.appendString; for
            // example, currentIndex 0 among 5 imageIds gives "1 / 5".
            title.append(activity.currentIndex + 1).append(" / ").append(activity.imageIds.size());
            String articleTitle = title.toString();
            // Without an action bar the title is skipped instead of throwing.
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(articleTitle);
            }

            ClientDataSet imageList = activity.dataSession.imaTable;
            // imaTable was filled by the image query in doInBackground. With no rows, the arrows
            // and image are hidden, and Glide's clear cancels any load into articleImage so the
            // previous article's picture is not left showing.
            if (imageList == null || imageList.records.size() == 0) {
                activity.nextImageButton.setVisibility(View.INVISIBLE);
                activity.prevImageButton.setVisibility(View.INVISIBLE);
                com.bumptech.glide.Glide.with(_myContext).clear(activity.articleImage);
                activity.articleImage.setVisibility(View.INVISIBLE);
                activity.noImageText.setVisibility(View.VISIBLE);
            } else {
                activity.noImageText.setVisibility(View.GONE);
                activity.articleImage.setVisibility(View.VISIBLE);
                // Gallery controls are updated only when at least one image row exists.
                activity.updateGalleryControls();
            }

            activity.contentLayout.setFocusableInTouchMode(true);

            // The thumbnail is shown only when the article has a non-empty ARTQRCODEKEY.
            if (activity.dataSession.articleTable.field("ARTQRCODEKEY").text().length() > 0) {
                activity.thumbnailImage.setVisibility(View.VISIBLE);
            } else {
                activity.thumbnailImage.setVisibility(View.GONE);
            }

            // The panels are looked up again on every load instead of in the setup block.
            activity.generalPanel = activity.findViewById(R.id.rlMain);
            activity.dataSheetPanel = activity.findViewById(R.id.rlMain2);
            activity.packagingPanel = activity.findViewById(R.id.rlMain3);
            activity.criteriaPanel = activity.findViewById(R.id.rlMain4);
            SessionManager sessionManager = SessionManager.getInstance(_myContext);
            // User preferences only hide panels here; nothing in this method sets them back to
            // VISIBLE.
            if (sessionManager.userParams.hideArticleGeneral) activity.generalPanel.setVisibility(View.GONE);
            if (sessionManager.userParams.hideArticleTechnical) activity.dataSheetPanel.setVisibility(View.GONE);
            if (sessionManager.userParams.hideArticlePackage) activity.packagingPanel.setVisibility(View.GONE);
            if (sessionManager.userParams.hideArticleCriteria) activity.criteriaPanel.setVisibility(View.GONE);
            FrameLayout accesLayout = activity.findViewById(R.id.flContainer);
            // The statistics module (PARAMMOBILSTAT) drives both this container and llDetails, whose
            // zoom button opens the article's statistics.
            accesLayout.setVisibility(activity.appConfig.moduleAccess.statParams.enabled ? View.VISIBLE : View.GONE);

            LinearLayout detailsLayout = activity.findViewById(R.id.llDetails);
            detailsLayout.setVisibility(activity.appConfig.moduleAccess.statParams.enabled ? View.VISIBLE : View.GONE);
            ImageButton zoomButton = activity.findViewById(R.id.zoomButton);
            // A fresh listener is set on every load, replacing the previous one.
            zoomButton.setOnClickListener(new ArticleStatisticsClickListener(activity));
        }

        // Reached after both the error and success branches, but not after the early return for a
        // destroyed or finishing activity.
        super.onPostExecute(result);
    }
}
