/*
 * Stand-in for ActiveAndroid's Model (the ActiveAndroid ORM is served by no registry): save()
 * inserts the row, or updates it by its row id once it has one.
 */
package com.activeandroid;

public abstract class Model {

    /** Row id; transient so that Gson neither reads nor writes it. */
    private transient Long mId;

    public final Long save() {
        mId = Database.save(this, mId);
        return mId;
    }

    final Long getRowId() {
        return mId;
    }

    final void setRowId(Long id) {
        mId = id;
    }
}
