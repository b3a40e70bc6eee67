// Stand-in for the SQLite-to-Excel exporter library (not served here); Apache POI writes the workbook.
package excel;

import android.content.Context;

import java.util.List;

/** The export job: which database, which query, where the .xls goes and the sheet's password. */
public class ExportJob {
    public final Context context;
    public final List<String> tables;
    public final String password;
    public final String fileName;
    public final String dataBase;
    public final String outputPath;
    public final String sql;
    public final String sheetName;
    public final List<String> excludeColumns;

    public ExportJob(Context context, List<String> tables, String password, String fileName, String dataBase,
               String outputPath, String sql, String sheetName, List<String> excludeColumns) {
        this.context = context;
        this.tables = tables;
        this.password = password;
        this.fileName = fileName;
        this.dataBase = dataBase;
        this.outputPath = outputPath;
        this.sql = sql;
        this.sheetName = sheetName;
        this.excludeColumns = excludeColumns;
    }

    /** Told when the export starts, where the file was written, or why it failed. */
    public interface Listener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }
}
