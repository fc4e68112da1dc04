/*
 * A LoadCommand of type LoadFile that also carries a forceReload flag.
 */
package unnamed;

public final class LoadFileCommand extends LoadCommand {
    public final boolean forceReload;

    public LoadFileCommand(byte[] uid, boolean forceReload, ReaderCallback2 readerCallback) {
        super(CommandType.LoadFile, uid, readerCallback);
        this.forceReload = forceReload;
    }
}
