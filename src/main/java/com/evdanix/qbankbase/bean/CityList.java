/*
 * The city list returned by getCityList and paperListCity; each City is an id and a name.
 */
package com.evdanix.qbankbase.bean;

import java.util.List;

/** 城市列表 */
public class CityList {
    private List<City> list;

    public List<City> getList() {
        return list;
    }

    public static class City {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
