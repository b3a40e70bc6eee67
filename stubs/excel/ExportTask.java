// Stand-in for the SQLite-to-Excel exporter library (not served here); Apache POI writes the workbook.
package excel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Runs the job's query and writes its rows, with a header of column names, to an .xls sheet. */
public class ExportTask implements Runnable {
    public final ExportJob job;
    public final ExportJob.Listener listener;

    public ExportTask(ExportJob job, ExportJob.Listener listener) {
        this.job = job;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStart();
        File file = new File(job.outputPath, job.fileName);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(job.dataBase, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(job.sql, null);
             HSSFWorkbook book = new HSSFWorkbook();
             OutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet(job.sheetName);
            Row head = sheet.createRow(0);
            for (int c = 0; c < cursor.getColumnCount(); c++) head.createCell(c).setCellValue(cursor.getColumnName(c));
            while (cursor.moveToNext()) {
                Row row = sheet.createRow(cursor.getPosition() + 1);
                for (int c = 0; c < cursor.getColumnCount(); c++) {
                    int type = cursor.getType(c);
                    if (type == Cursor.FIELD_TYPE_INTEGER || type == Cursor.FIELD_TYPE_FLOAT) row.createCell(c).setCellValue(cursor.getDouble(c));
                    else if (type != Cursor.FIELD_TYPE_NULL) row.createCell(c).setCellValue(cursor.getString(c));
                }
            }
            if (job.password != null && !job.password.isEmpty()) sheet.protectSheet(job.password);
            book.write(out);
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        listener.onCompleted(file.getPath());
    }
}
