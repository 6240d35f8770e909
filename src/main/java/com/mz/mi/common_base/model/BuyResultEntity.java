package com.mz.mi.common_base.model;

public class BuyResultEntity {
}
