package unnamed;

/**
 * Single entry point that receives each command to act on; T is the command type of the implementer
 * (a service response, a JSON message).
 */
public interface CommandHandler<T> {
    void dispatch(T command);
}
