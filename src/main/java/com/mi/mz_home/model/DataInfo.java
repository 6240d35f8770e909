package com.mi.mz_home.model;

public class DataInfo {

    public static class ListBean {
    }
}
