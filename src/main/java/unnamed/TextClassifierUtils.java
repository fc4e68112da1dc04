/*
 * Returns the system TextClassifier for a TextView's context, falling back to TextClassifier.NO_OP
 * when no TextClassificationManager service is available.
 */
package unnamed;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public abstract class TextClassifierUtils {
    public static TextClassifier getTextClassifier(TextView view) {
        TextClassificationManager manager = view.getContext()
            .getSystemService(TextClassificationManager.class);
        return manager != null ? manager.getTextClassifier() : TextClassifier.NO_OP;
    }
}
