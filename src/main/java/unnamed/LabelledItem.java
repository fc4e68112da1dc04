/*
 * Item whose title is read from its source once, in the constructor; later changes to the source
 * are not seen.
 */
package unnamed;

public final class LabelledItem extends IconLoader {

    public final TitledEntry source;
    public final String title;

    public LabelledItem(TitledEntry source) {
        this.source = source;
        this.title = source.title();
    }

    @Override
    public final String getTitle() {
        return title;
    }
}
