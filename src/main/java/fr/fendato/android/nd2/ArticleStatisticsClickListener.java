/*
 * Opens the statistics search screen for the article currently shown, passing that article's id
 * and its ARTNODESARTICLE text in a Bundle.
 */
package fr.fendato.android.nd2;

import android.os.Bundle;
import android.view.View;

public final class ArticleStatisticsClickListener implements View.OnClickListener {

	public ArticleStatisticsClickListener(Act_Article article) {
		this.article = article;
	}

	@Override
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		// The id is the element of imageIds at currentIndex, so currentIndex must be a valid index
		// and the element must not be null.
		bundle.putInt(this.article.getString(2132017481), ((Integer) this.article.imageIds.get(this.article.currentIndex)));
		// If the article table has no ARTNODESARTICLE field, an empty string is sent instead.
		String statsSearch = this.article.dataSession.articleTable.getField("ARTNODESARTICLE") != null
				? this.article.dataSession.articleTable.getField("ARTNODESARTICLE").asString()
				: "";
		bundle.putString(this.article.getString(2132017438), statsSearch);
		Act_Statistics_Container.start(
				this.article,
				Act_Statistics_Container.StatisticsTarget.STATISTICS_SEARCH_FRAGMENT,
				bundle,
				null
		);
	}

	public final Act_Article article;
}
