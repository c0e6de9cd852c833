package com.talretia.businessport.net.resmodel;

/**
 * Sticky event: the picked industry (hid) and its sub-category (id, name).
 */
public class CategoryNameIdBean {
    private String hid;
    private String id;
    private String name;

    public CategoryNameIdBean(String hid, String id, String name) {
        this.hid = hid;
        this.id = id;
        this.name = name;
    }

    public String getHid() {
        return hid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
