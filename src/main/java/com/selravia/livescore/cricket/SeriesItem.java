/*
 * Holds one series entry. key and name become the SeriesActivity launch extras, while name and
 * category are what SeriesAdapter shows in the row.
 */
package com.selravia.livescore.cricket;

public class SeriesItem {

    String key;
    String category;
    String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
