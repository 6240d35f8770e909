package com.mi.mz_money.model;

public class AuthResult {
}
