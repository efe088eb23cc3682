/*
 * Gson model of a child: an integer id and a name, read from the JSON keys "id" and "name".
 */
package com.zenvodor.schoolbusdriver.data.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Child {
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
}
