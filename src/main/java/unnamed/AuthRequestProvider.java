package unnamed;

/**
 * Stand-in for the card-reader SDK's identity library (not in the tree, no registry serves it):
 * the sign-in request provider the SDK's login screens and models are handed. Its only
 * implementation here is the SDK's own stub, which never signs in.
 */
public interface AuthRequestProvider {
    void initCallerActivity(BaseActivity activity);

    void clear();

    String getCachedToken();

    boolean isAuthorized();
}
