/*
 * Checks that Gson reads the nested "child" object into ChildResponse and that getChild returns
 * null when the key is absent.
 */
package com.zenvodor.schoolbusdriver.data.network.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class ChildResponseTest {
    @Test
    public void readsTheChildAndNullWhenAbsent() {
        Child child = new Gson().fromJson("{\"child\": {\"id\": 12, \"name\": \"Omar Saleh\"}}", ChildResponse.class).getChild();
        assertEquals(12, child.getId());
        assertEquals("Omar Saleh", child.getName());
        assertNull(new Gson().fromJson("{}", ChildResponse.class).getChild());
    }
}
