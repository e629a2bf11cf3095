/*
 * An SQLiteException subtype that can be thrown with or without a message.
 */
package com.lorraren.foodquery.db;

import android.database.sqlite.SQLiteException;

public class SQLiteAssetException extends SQLiteException {

    public SQLiteAssetException() {}

    public SQLiteAssetException(String error){
        super(error);
    }
}
