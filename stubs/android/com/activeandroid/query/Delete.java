package com.activeandroid.query;

import com.activeandroid.Model;

/** Stand-in for ActiveAndroid's Delete: starts a DELETE of rows. */
public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(false, type);
    }
}
