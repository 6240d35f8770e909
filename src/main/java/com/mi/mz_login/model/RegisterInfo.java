package com.mi.mz_login.model;

public class RegisterInfo {
}
