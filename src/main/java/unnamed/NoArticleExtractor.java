package unnamed;

import fr.fendato.android.gestcomapi.entities.StockMobileResponse;

import java.util.function.Function;

// Extracts the article number from a stock response.
public final class NoArticleExtractor implements Function {
    @Override
    public final Object apply(Object obj) {
        // The argument has to be a StockMobileResponse, or the cast throws.
        StockMobileResponse response = (StockMobileResponse) obj;
        return response.noArticle;
    }
}
