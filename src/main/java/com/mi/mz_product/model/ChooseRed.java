package com.mi.mz_product.model;

public class ChooseRed {
}
