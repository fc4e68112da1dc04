package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * The integrity check screen's data: one row per step (ID, TITLE, isOK) and per failed item (ID,
 * TextContent, isOK "0"), and the report written at the end.
 */
public final class IntegrityModel {
    public final Context context;
    public final ClientDataSet dataSet;

    public IntegrityModel(Context context) {
        this.context = context;
        this.dataSet = new ClientDataSet(context);
        this.dataSet.fields.add(new ColumnDef("ID", ColumnType.dtfInteger));
        this.dataSet.fields.add(new ColumnDef("TITLE", ColumnType.dtfString));
        this.dataSet.fields.add(new ColumnDef("TextContent", ColumnType.dtfString));
        this.dataSet.fields.add(new ColumnDef("isOK", ColumnType.dtfBoolean));
    }

    /**
     * Writes the report in the session's report folder: the start date, then for each step its
     * title and each checked item with OK or KO. Returns the file.
     */
    public File writeReport(LocalDate from, Map<String, HashMap> results) throws IOException {
        File dir = new File(SessionManager.getInstance(this.context).reportDirectoryPath);
        dir.mkdirs();
        File file = new File(dir, "INTEGRITY_" + DateUtils.format(java.time.LocalDateTime.now(), "yyyyMMddHHmmss") + ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(DateUtils.format(from, DateUtils.DISPLAY_DATE) + "\n");
            for (Map.Entry<String, HashMap> step : results.entrySet()) {
                writer.write("\n" + step.getKey() + "\n");
                for (Object item : step.getValue().entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    writer.write(entry.getKey() + " : " + (Boolean.TRUE.equals(entry.getValue()) ? "OK" : "KO") + "\n");
                }
            }
        }
        return file;
    }
}
