package unnamed;

/**
 * Single entry point that receives each command to act on.
 */
public interface CommandHandler {
    void dispatch(Command command);
}
