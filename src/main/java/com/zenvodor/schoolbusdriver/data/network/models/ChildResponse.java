/*
 * Gson-mapped wrapper for the single "child" object of a server response, exposed through a
 * getter.
 */
package com.zenvodor.schoolbusdriver.data.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildResponse {
    public Child getChild() {
        return child;
    }
    @Expose
    @SerializedName("child")
    private Child child;
}
