// Stand-in for LitePal (org.litepal): base class of the stored models.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Inserts this object as a new row and sets its id. */
    public boolean save() {
        long id = LitePal.db().insert(LitePal.table(getClass()), null, LitePal.values(this));
        if (id != -1) LitePal.setId(this, id);
        return id != -1;
    }

    /** Writes this object's fields into the row with the given id. */
    public int update(long id) {
        // Writes every field, default values too, unlike LitePal, which skips fields still at
        // their default value.
        return LitePal.db().update(LitePal.table(getClass()), LitePal.values(this), "id = ?", new String[]{String.valueOf(id)});
    }
}
