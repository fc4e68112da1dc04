package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.HashMap;

/**
 * One step of the integrity check (IntegrityCheckTask.runStep): collects the step's results from
 * the given date on, reporting its progress to the callback.
 */
public interface Fetcher {
    HashMap collect(LocalDate date, ClosureCallback callback) throws IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException, SignatureException;
}
