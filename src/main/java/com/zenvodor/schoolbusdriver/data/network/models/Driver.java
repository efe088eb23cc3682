package com.zenvodor.schoolbusdriver.data.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The saved driver: the key that signs every request, and the parents on the route.
 */
public class Driver {
    public String getSecretKey() {
        return secretKey;
    }

    public List<Parent> getParents() {
        return parents;
    }
    @Expose
    @SerializedName("secretKey")
    private String secretKey;
    @Expose
    @SerializedName("parents")
    private List<Parent> parents;
}
