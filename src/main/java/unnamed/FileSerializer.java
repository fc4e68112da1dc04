package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads and writes values of one type to files.
 */
public interface FileSerializer {

    /**
     * The value type this serializer handles.
     */
    Class getType();

    void write(Object data) throws IOException;

    Object read(File file) throws FileNotFoundException;
}
