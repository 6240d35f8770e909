package com.mi.mz_account.model;

public class UserDetail {
}
