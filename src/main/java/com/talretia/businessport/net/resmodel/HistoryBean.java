/*
 * Holds one city record with id, name and parent id. Unlike the response beans it has setters, so
 * callers can build or change an entry field by field.
 */
package com.talretia.businessport.net.resmodel;

/**
 * A city in the pick history.
 */
public class HistoryBean {
    private String area_name;
    private String id;
    private String parent_id;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
