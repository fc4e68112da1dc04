package unnamed;

/**
 * Receives a text (ProxyCallback hands it to the search dialog as its query).
 */
public interface TextCallback {
    void onText(String text);
}
