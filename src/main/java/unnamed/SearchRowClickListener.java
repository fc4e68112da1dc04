package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.Act_StoreOrder;
import fr.fendato.android.nd2.R;

/**
 * An article picked in the till's article search: as with the Enter key, an article without a
 * price is refused where that is forbidden (unless it is the order's free article); otherwise it goes to the
 * till, and the dialog closes when it closes on selection.
 */
public final class SearchRowClickListener {
    public final ArticleSearchDialog dialog;
    public final Context context;

    public SearchRowClickListener(ArticleSearchDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public final void onArticleClicked(int articleId) {
        OrderEditor editor = dialog.parentFragment;
        SessionManager session = SessionManager.getInstance(context);
        // As Act_StoreOrder checks it: the order's free article (initialArticle) may have a zero price.
        if (session.settings.banArtNotTarif && editor.computeUnitPrice(articleId, false, true, session.hasSpecialPrinting) == 0.0
                && articleId != editor.initialArticle) {
            DialogUtils.showResourceMessage(context, R.string.No_Price_Never_Negative, R.string.Negative_Price_Forbidden);
            return;
        }
        if (dialog.orderCallback != null) {
            ((Act_StoreOrder) dialog.orderCallback.delegate).onLineSelected(articleId);
        }
        if (dialog.dismissOnSelect) {
            dialog.dismiss();
        }
    }
}
