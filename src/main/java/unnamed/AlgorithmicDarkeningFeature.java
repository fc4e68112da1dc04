/*
 * Reports whether WebView algorithmic darkening can be used. The platform check needs API level 33
 * (Tiramisu) or later, and below API 29 (Q) the WebView check also tests the leading major version
 * of the installed WebView package.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Support state of WebView algorithmic darkening.
 */
public final class AlgorithmicDarkeningFeature extends FeatureBase {

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override
    public boolean isPlatformSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU;
    }

    // Leading major version number of the WebView package
    public final Pattern VERSION_PATTERN = Pattern.compile("\\A\\d+");

    @Override
    public boolean isWebViewSupported() {
        // Before Android Q, the installed WebView must be at least major version 105.
        final boolean superIsSupported = super.isWebViewSupported();
        if (!superIsSupported || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return superIsSupported;
        }
        boolean useModernFeatures = WebViewState.ready;
        final PackageInfo wvInfo = WebView.getCurrentWebViewPackage();
        // Without a current WebView package there is no version to test, so the feature counts as
        // unsupported.
        if (wvInfo == null) {
            return false;
        }
        // find() matches only digits at the very start of versionName, so "104.0.5112.97" yields
        // 104, which fails the 105 threshold; a name starting with a non-digit makes find() false.
        final Matcher matcher = VERSION_PATTERN.matcher(wvInfo.versionName);
        return matcher.find() && Integer.parseInt(wvInfo.versionName.substring(
                matcher.start(), matcher.end())) >= 105;
    }
}
