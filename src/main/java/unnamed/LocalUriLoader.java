package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An implementation of {@link ResourceDecoder} that delegates to a {@link UrlMapper} for local uris.
 *
 * <p>This class handles content, file, and android resource uris.
 */
public final class LocalUriLoader implements ResourceDecoder {

  /**
   * Matching is exact and case-sensitive against the file, content and android.resource schemes.
   */
  public static final Set<String> LOCAL_SCHEMES =
      Collections.unmodifiableSet(
          new HashSet<String>(
              Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT,
                  ContentResolver.SCHEME_ANDROID_RESOURCE)));
  public final UrlMapper urlLoader;

  public LocalUriLoader(UrlMapper urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public final boolean canDecode(Object model) {
    // The cast assumes callers only pass Uri models; any other type throws ClassCastException.
    Uri uri = (Uri) model;
    // A null scheme (relative uri) is simply not contained, so such uris are never claimed.
    return LOCAL_SCHEMES.contains(uri.getScheme());
  }

  @Override
  public final LoadData decode(Object model, int width, int height, Context2 options) {
    Uri uri = (Uri) model;
    return new LoadData(new UriFetcher(uri), urlLoader.build(uri));
  }
}
