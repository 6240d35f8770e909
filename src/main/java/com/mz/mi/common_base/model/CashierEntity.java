/*
 * Wraps a cashier operation's status text and message. isSuccess and isFail compare status exactly
 * and case-sensitively, so null or any other value, such as lowercase "success", makes both false.
 */
package com.mz.mi.common_base.model;

/**
 * 存管/收银台操作结果：status 为 SUCCESS 成功，FAIL 失败，其他为处理中；message 为说明
 */
public class CashierEntity extends BaseEntity {
    private String status;
    private String message;

    public boolean isSuccess() {
        return "SUCCESS".equals(status);
    }

    public boolean isFail() {
        return "FAIL".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
