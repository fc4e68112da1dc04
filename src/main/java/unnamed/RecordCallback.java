package unnamed;

import fr.fendato.android.splio.repository.SplioRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Last step of a rewards burn: each card code is burnt for the repository's contact; the answers
 * come back together once all are done.
 */
public final class RecordCallback implements Function<List<String>, ObservableSource<List<String>>> {
    public final SplioRepository repository;
    public final int kind;

    public RecordCallback(SplioRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public final ObservableSource<List<String>> apply(List<String> cardCodes) {
        SplioRepository repository = this.repository;
        return Observable.fromIterable(cardCodes)
                .flatMap(cardCode -> repository.burnContactReward(repository.getIdContact(), cardCode))
                .toList()
                .toObservable();
    }
}
