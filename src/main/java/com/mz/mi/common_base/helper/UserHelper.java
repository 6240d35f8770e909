/*
 * Keeps one in-memory User for the process and mirrors its fields into the userInfo preferences
 * file. getUser builds that User lazily from stored values, and every getter goes through it.
 * Setters update the cached object and write the matching key. saveUser replaces the cache after
 * login and marks the session logged in, while loginOut blanks each field and then clears the
 * file.
 */
package com.mz.mi.common_base.helper;

import com.mz.mi.common_base.utils.SharedPrefs;
import com.mz.mi.common_base.model.User;

/**
 * 用户信息的读取和保存辅助类
 */
public class UserHelper {
    /**
     * Name of the preference file passed to every SharedPrefs call in this class.
     */
    private static String file_userLoginInfo = "userInfo";
    /** Loaded from preferences with the user by getUser(). */
    private static boolean isLogin = false;
    private static User user;

    private static final String KEY_USER_MOBILE = "mobile";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_REFRESH_TOKEN = "refreshToken";
    private static final String KEY_USER_HEAD_IMG_URL = "appHeadimgurl";
    private static final String KEY_USER_IS_LOGIN = "islogin1";


    /**
     * Calls getUser first because the flag is read from preferences only when the cached user is
     * first built.
     */
    public static boolean isLogin() {
        getUser();
        return isLogin;
    }
    private static void setIsLogin(boolean isLog){
        isLogin = isLog;
        SharedPrefs.put(KEY_USER_IS_LOGIN,isLogin,file_userLoginInfo);
    }

    /**
     * 获取用户登陆后的手机号
     */
    public static String getMobile() {
        return getUser().getMobile();

    }


    public static void setMobile(String mobile) {
        getUser().setMobile(mobile);
        SharedPrefs.put(KEY_USER_MOBILE, mobile, file_userLoginInfo);
    }

    /**
     * 获取accessToken
     */
    public static String getAT() {//access_token

       return getUser().getAccountAccessAuthVO().getAccessToken();
    }

    public static void setAT(String at) {//access_token
        getUser().getAccountAccessAuthVO().setAccessToken(at);
        SharedPrefs.put("accessToken", at, file_userLoginInfo);
    }

    /**
     * 获取refreshToken
     */
    public static String getRT() {//refresh_token
        return getUser().getAccountAccessAuthVO().getRefreshToken();
    }

    public static void setRT(String rt) {
        getUser().getAccountAccessAuthVO().setRefreshToken(rt);
        SharedPrefs.put("refreshToken", rt, file_userLoginInfo);

    }


    /**
     * 获取全局的用户信息
     */
    public synchronized static User getUser() {
            if (user == null) {
                user = new User();
                isLogin = SharedPrefs.get(KEY_USER_IS_LOGIN, false, file_userLoginInfo);
                user.setId(SharedPrefs.get(KEY_USER_ID, "", file_userLoginInfo));
                user.setAvatarUrl(SharedPrefs.get(KEY_USER_HEAD_IMG_URL, "", file_userLoginInfo));
                user.setMobile(SharedPrefs.get(KEY_USER_MOBILE, "", file_userLoginInfo));

                User.AccountAccessAuthVO authVO = new User.AccountAccessAuthVO();
                authVO.setAccessToken((SharedPrefs.get("accessToken", "", file_userLoginInfo)));
                authVO.setRefreshToken((SharedPrefs.get("refreshToken", "", file_userLoginInfo)));
                user.setAccountAccessAuthVO(authVO);


            }
            return user;
    }

    public synchronized static void saveUser(User savedUser) {

        // A null argument returns early and leaves both the cache and the preferences unchanged.
        if (savedUser == null) {
            return;
        }
        UserHelper.user = savedUser;
        setIsLogin(true);
        SharedPrefs.put(KEY_USER_ID, savedUser.getId(), file_userLoginInfo);
        SharedPrefs.put(KEY_USER_MOBILE, savedUser.getMobile(), file_userLoginInfo);
        SharedPrefs.put(KEY_USER_HEAD_IMG_URL, savedUser.getAvatarUrl(), file_userLoginInfo);
        // Expects savedUser to carry a non-null auth object, since both tokens are read from it.
        SharedPrefs.put("accessToken", savedUser.getAccountAccessAuthVO().getAccessToken() , file_userLoginInfo);
        SharedPrefs.put("refreshToken", savedUser.getAccountAccessAuthVO().getRefreshToken() , file_userLoginInfo);
    }


    /**
     * 保存用户头像
     *
     * @param headimgurl
     */
    public static void setAvatarUrl(String headimgurl) {
        // Uses the cached user field directly rather than calling getUser, so the user must
        // already have been loaded or saved.
        user.setAvatarUrl(headimgurl);
        SharedPrefs.put(KEY_USER_HEAD_IMG_URL, user.getAvatarUrl(), file_userLoginInfo);
    }

    /**
     * 保存用户id
     *
     * @param id
     */
    public static void setID(String id) {
        user.setId(id);
        SharedPrefs.put(KEY_USER_ID, user.getId(), file_userLoginInfo);

    }

    public static void loginOut() {
        // Order matters here: setAT calls getUser, so the cached user exists before setAvatarUrl
        // and setID use it directly. After the file is cleared, the in-memory user still holds
        // empty strings, not null.
        setIsLogin(false);
        setAT("");
        setRT("");
        setAvatarUrl("");
        setMobile("");
        setID("");
        SharedPrefs.clear(file_userLoginInfo);

    }


}
