/*
 * Zips one file with a password through ManageZipFile, then checks that unzip returns false
 * without the password and, with it, restores the file under its bare name with identical bytes.
 */
package fr.ralrevex.android.fwk.utilitaires;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManageZipFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipAndUnzipWithPassword() throws Exception {
		File lSrc = tmp.newFolder("src");
		File lFile = new File(lSrc, "logs.csv");
		byte[] lContent = "DATE; ERROR\r\n01/01/2026; boom\r\n".getBytes(StandardCharsets.UTF_8);
		Files.write(lFile.toPath(), lContent);
		// The archive's folder is passed apart from its name and ends with "/", because the test
		// joins it to "logs.zip" by plain concatenation when unzipping.
		String lZipPath = tmp.getRoot().getPath() + "/";

		assertTrue(ManageZipFile.zip("logs.zip", lZipPath, new String[]{lFile.getPath()}, "pw".toCharArray()));

		File lOut = tmp.newFolder("out");
		// an encrypted archive does not open without its password
		assertFalse(ManageZipFile.unzip(lZipPath + "logs.zip", lOut.getPath(), null));
		assertTrue(ManageZipFile.unzip(lZipPath + "logs.zip", lOut.getPath(), "pw".toCharArray()));
		// The entry comes out directly in the target folder, so it was stored without its source
		// folder.
		assertArrayEquals(lContent, Files.readAllBytes(new File(lOut, "logs.csv").toPath()));
	}
}
