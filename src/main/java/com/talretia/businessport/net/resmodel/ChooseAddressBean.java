/*
 * Holds one chosen province, city and county as id-and-name pairs. The constructor sets them once
 * and the getters read them back. No setter exists, so a different choice needs a new instance.
 */
package com.talretia.businessport.net.resmodel;

/**
 * Sticky event: the picked province, city and county, ids and names.
 */
public class ChooseAddressBean {
    private String provinces_id;
    private String provinces_name;
    private String city_id;
    private String city_neme;
    private String county_id;
    private String county_name;

    /**
     * All six parameters are String, so swapping two of them still compiles. The order is id then
     * name, for province, then city, then county.
     */
    public ChooseAddressBean(String provinces_id, String provinces_name, String city_id, String city_neme,
                             String county_id, String county_name) {
        this.provinces_id = provinces_id;
        this.provinces_name = provinces_name;
        this.city_id = city_id;
        this.city_neme = city_neme;
        this.county_id = county_id;
        this.county_name = county_name;
    }

    public String getProvinces_id() {
        return provinces_id;
    }

    public String getProvinces_name() {
        return provinces_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_neme() {
        return city_neme;
    }

    public String getCounty_id() {
        return county_id;
    }

    public String getCounty_name() {
        return county_name;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null', e.g.
        // provinces_id='null'.
        return "ChooseAddressBean{" +
                "provinces_id='" + provinces_id + '\'' +
                ", provinces_name='" + provinces_name + '\'' +
                ", city_id='" + city_id + '\'' +
                ", city_neme='" + city_neme + '\'' +
                ", county_id='" + county_id + '\'' +
                ", county_name='" + county_name + '\'' +
                '}';
    }
}
