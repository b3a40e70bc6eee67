/*
 * Closes the password dialog on a first, non-repeated back press and also finishes the activity
 * that hosts the fragment.
 */
package app.account.helpers;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.example.simplecalculate.ui.account.PassWordFragment;

import java.util.Objects;

public final class BackKeyListener implements DialogInterface.OnKeyListener  {

    public final PassWordFragment fragment;


    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Objects.requireNonNull(fragment);

        // Back key closes the dialog and leaves the screen
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            dialogInterface.dismiss();
            fragment.requireActivity().finish();
        }

        // Returns false even after handling the back press, so the key event is not marked as
        // consumed.
        return false;
    }



    public BackKeyListener(PassWordFragment dialogFragment) {
        fragment = dialogFragment;
    }

}
