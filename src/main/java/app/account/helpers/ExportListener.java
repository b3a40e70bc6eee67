package app.account.helpers;

import com.example.simplecalculate.ui.account.ConfigFragment;

/**
 * Receives export results for the given fragment.
 */
public class ExportListener implements p5.b_2.a_2 {
    public final ConfigFragment fragment;

    public ExportListener(ConfigFragment f) {
        this.fragment = f;
    }
}
