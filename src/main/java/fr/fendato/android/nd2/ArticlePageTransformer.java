package fr.fendato.android.nd2;

import fr.fendato.android.ND2.ZoomOutPageTransformer;

/**
 * Act_Article_Pager's page change: the zoom-out of the show room's article pager
 * (DialogArticleShowRoom).
 */
public class ArticlePageTransformer extends ZoomOutPageTransformer {
}
