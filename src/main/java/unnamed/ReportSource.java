package unnamed;

import fr.fendato.android.nd2.Act_IntegrityControle;

/** The text a huge total (STOREHUGETOTAL row) signs, for the integrity check. */
public final class ReportSource implements Act_IntegrityControle.RowPayload {
    public final Act_IntegrityControle activity;

    public ReportSource(Act_IntegrityControle activity) {
        this.activity = activity;
    }

    @Override
    public final String build(SignedRecordStore store, int id, String previousSignature) {
        return store.buildHugeTotalPayload(HugeTotal.load(this.activity, id), previousSignature);
    }
}
