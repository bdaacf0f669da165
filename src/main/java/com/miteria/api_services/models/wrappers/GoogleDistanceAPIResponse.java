/*
 * Keeps a distance answer's rows in a list that is null until set. It does not extend
 * MainResponse, so it has no code or message.
 */
package com.miteria.api_services.models.wrappers;

import com.miteria.api_services.models.GoogleDistanceAPIRow;

import java.util.List;

/**
 * Answer of the Distance Matrix: one row per origin.
 */
public class GoogleDistanceAPIResponse {

    private List<GoogleDistanceAPIRow> rows;

    public List<GoogleDistanceAPIRow> getRows() {
        return rows;
    }

    public void setRows(List<GoogleDistanceAPIRow> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return "GoogleDistanceAPIResponse{" +
                "rows=" + rows +
                '}';
    }
}
