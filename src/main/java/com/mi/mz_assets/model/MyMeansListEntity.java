package com.mi.mz_assets.model;

public class MyMeansListEntity {
}
