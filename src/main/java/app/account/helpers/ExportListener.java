package app.account.helpers;

import android.widget.Toast;

import com.example.calculate.R;
import com.example.simplecalculate.ui.account.ConfigFragment;

import app.text.MessageFormatter;

/**
 * Receives export results for the given fragment. The exporter runs on its own thread, so each
 * message is shown on the UI thread.
 */
public class ExportListener implements excel.ExportJob.Listener {
    public final ConfigFragment fragment;

    public ExportListener(ConfigFragment f) {
        this.fragment = f;
    }

    @Override
    public void onStart() {
        show(fragment.getString(R.string.export_start));
    }

    @Override
    public void onCompleted(String filePath) {
        show(MessageFormatter.format(fragment.getString(R.string.export_done), filePath));
    }

    @Override
    public void onError(Exception e) {
        show(fragment.getString(R.string.export_error));
    }

    public void show(String text) {
        fragment.requireActivity().runOnUiThread(() -> Toast.makeText(fragment.requireContext().getApplicationContext(), text, Toast.LENGTH_SHORT).show());
    }
}
