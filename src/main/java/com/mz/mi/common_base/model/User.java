/*
 * Holds the logged-in user's id, mobile, avatar and a nested credential pair. The tokens sit in a
 * separate nested object, so accountAccessAuthVO can be null even when the other fields are set,
 * and callers must check it before reading the tokens.
 */
package com.mz.mi.common_base.model;

/**
 * 登录用户
 */
public class User extends BaseEntity {

    private String id;
    private String mobile;
    private String avatarUrl;
    /**
     * Replacing this object swaps both tokens at once, while the setters on the nested class
     * change them one at a time.
     */
    private AccountAccessAuthVO accountAccessAuthVO;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public AccountAccessAuthVO getAccountAccessAuthVO() {
        return accountAccessAuthVO;
    }

    public void setAccountAccessAuthVO(AccountAccessAuthVO accountAccessAuthVO) {
        this.accountAccessAuthVO = accountAccessAuthVO;
    }

    /**
     * 登录凭证
     */
    public static class AccountAccessAuthVO {
        /**
         * No expiry or issue time is stored with the tokens, so this class cannot tell whether
         * either one is still valid.
         */
        private String accessToken;
        private String refreshToken;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}
