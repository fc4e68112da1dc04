/*
 * Exercises ZipUtils on real files. One test builds, extends and unpacks an archive, then reads
 * the files back. The other expects unzip to refuse an entry that climbs out of its target folder
 * and to leave nothing behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The archives that carry the exported CSV files to the back office and bring its files back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZipUtilsTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards, so archives and extracted
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void filesAddedToAnArchiveComeBackOut() throws Exception {
        File exportDir = folder.newFolder("export");
        String path = exportDir.getPath() + "/";
        File orders = write(exportDir, "Orders.csv", "1;A");
        File lines = write(exportDir, "Lines.csv", "1;2;3");
        // Missing.csv does not exist, yet true is expected, so an absent input must be skipped
        // rather than fail the call. The archive is expected in path, where unzip later opens it
        // as path + "Export.zip".
        assertTrue(ZipUtils.zipFiles("Export.zip", path, new String[]{orders.getPath(), path + "Missing.csv"}));
        // A second call adds to the same archive and replaces an entry of the same name.
        write(exportDir, "Orders.csv", "1;B");
        assertTrue(ZipUtils.addToZip("Export.zip", path, new String[]{lines.getPath(), orders.getPath()}));

        File importDir = folder.newFolder("import");
        assertTrue(ZipUtils.unzip(path + "Export.zip", importDir.getPath()));
        assertEquals("1;B", ZipUtils.readText(new File(importDir, "Orders.csv")));
        assertEquals("1;2;3", ZipUtils.readText(new File(importDir, "Lines.csv")));
        // Only two files may appear: Missing.csv gave no entry, and the replaced Orders.csv comes
        // out once.
        assertEquals(2, importDir.list().length);
    }

    @Test
    public void anEntryLeavingTheFolderStopsTheExtraction() throws Exception {
        File archive = folder.newFile("evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            out.putNextEntry(new ZipEntry("ok.txt"));
            out.write(1);
            // This name resolves to the parent of dest, which is the temporary root checked below.
            out.putNextEntry(new ZipEntry("../outside.txt"));
            out.write(2);
        }
        File dest = folder.newFolder("dest");
        assertFalse(ZipUtils.unzip(archive.getPath(), dest.getPath()));
        // Even ok.txt, written before the bad entry, must not remain once the extraction fails.
        assertEquals(0, dest.list().length);
        assertFalse(new File(folder.getRoot(), "outside.txt").exists());
    }
}
