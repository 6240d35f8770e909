package com.mi.mz_home.model;

public class ImageEntity {
}
