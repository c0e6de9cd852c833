package com.talretia.businessport.widget.sort;

/**
 * One city row of the A-Z list: its name, its sort letter ("A".."Z" or "#") and its ids.
 */
public class SortModel {
    private String name;
    private String sortLetters;
    private String id;
    private String parentId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
