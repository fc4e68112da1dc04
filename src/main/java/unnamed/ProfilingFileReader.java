/*
 * Reads a file, parses its JSON as ProfilingInfo, and returns an Optional. The Optional holds the
 * result on success; it is empty, with a warning logged, when reading or parsing fails.
 */
package unnamed;

import android.util.JsonReader;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Optional;
import java.util.function.Function;

public final class ProfilingFileReader implements Function {
    @Override
    public final Object apply(Object obj) {
        File file = (File) obj;
        try {
            ReportJsonParser parser = ReportFileStore.jsonParser;
            String fileContent = ReportFileStore.readFile(file);
            parser.getClass();
            ProfilingInfo profilingInfo;
            // try-with-resources closes the JsonReader whether parsing succeeds or throws.
            try (JsonReader jsonReader = new JsonReader(new StringReader(fileContent))) {
                profilingInfo = ReportJsonParser.parseProfilingInfo(jsonReader);
            } catch (IllegalStateException e) {
                // A parse failure that surfaces as IllegalStateException is wrapped as
                // IOException, so it reaches the same empty-result path as a read error.
                throw new IOException(e);
            }
            return Optional.of(profilingInfo);
        } catch (IOException e2) {
            Log.w("FirebaseCrashlytics", "Unable to read the Profiling Manager file ", e2);
            return Optional.empty();
        }
    }
}
