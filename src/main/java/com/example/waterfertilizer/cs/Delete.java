package com.example.waterfertilizer.cs;

/**
 * Request body of a delete call ({"id": ...}), sent as JSON by Gson.
 */
public class Delete {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
