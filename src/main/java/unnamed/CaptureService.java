package unnamed;

import java.net.URL;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the capture (scanner) SDK's service client, which the tree does not hold: the
 * endpoint and the single-threaded HTTP client its API client builds it with.
 */
public final class CaptureService {
    public final URL endpoint;
    public final OkHttpClient httpClient;

    public CaptureService(URL endpoint, OkHttpClient httpClient) {
        this.endpoint = endpoint;
        this.httpClient = httpClient;
    }
}
