package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.time.LocalDate;
import java.util.HashMap;

/**
 * One step of the integrity check (IntegrityCheckTask.runStep): checks its signed table from the
 * date on, reports its progress through the callback, and gives each checked row's result.
 */
public interface Fetcher {
    HashMap collect(LocalDate from, ClosureCallback callback)
            throws IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException, SignatureException;
}
