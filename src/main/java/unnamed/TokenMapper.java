package unnamed;

import fr.fendato.android.splio.entities.Token;
import fr.fendato.android.splio.repository.SplioRepository;
import fr.ralrevex.android.fwk.clientdataset.ClientDataSet;
import fr.ralrevex.android.fwk.clientdataset.Row;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of a rewards burn: with the Splio token the repository's requests are authorised,
 * and the rewards picked for burning (the rows of the table) go on, all at once.
 */
public final class TokenMapper implements Function<Token, ObservableSource<List<Row>>> {
    public final SplioRepository repository;
    public final ClientDataSet rewards;

    public TokenMapper(SplioRepository repository, ClientDataSet rewards) {
        this.repository = repository;
        this.rewards = rewards;
    }

    @Override
    public final ObservableSource<List<Row>> apply(Token token) {
        this.repository.init(token);
        List<Row> rows = new ArrayList<>();
        for (Row row : this.rewards) {
            rows.add(row);
        }
        return Observable.just(rows);
    }
}
