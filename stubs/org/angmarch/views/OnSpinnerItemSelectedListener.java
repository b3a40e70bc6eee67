// Stand-in for NiceSpinner (org.angmarch.views), which is not served here: told the item picked
// from a NiceSpinner's list.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
