/*
 * Gson model of a parent with a name and a tel number; Util.sortParents matches each parent to the
 * saved order by its tel_number.
 */
package com.zenvodor.schoolbusdriver.data.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parent {
    public String getName() {
        return name;
    }

    public String getTel_number() {
        return tel_number;
    }
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("tel_number")
    private String tel_number;
}
