package com.mi.mz_h5.config;

import com.cydatix.lib.dispatch.bean.ProtocolBean;
import com.mi.mz_h5.impl.CloseWebExecute;
import com.mi.mz_h5.impl.TelExecute;
import com.mi.mz_h5.impl.UpdateAppExecute;
import com.mi.mz_h5.impl.h5.H5AssetsExecute;
import com.mi.mz_h5.impl.h5.H5BuyResultExecute;
import com.mi.mz_h5.impl.h5.H5JsonInterceptExecute;
import com.mi.mz_h5.impl.h5.H5LoginExecute;
import com.mi.mz_h5.impl.h5.H5ProductDetail1Execute;
import com.mi.mz_h5.impl.h5.H5ProductDetail2Execute;
import com.mi.mz_h5.impl.h5.H5ProductMarketExecute;
import com.mi.mz_h5.impl.h5.H5ShareExecute;
import com.mi.mz_h5.impl.js.ConfigNavigationBarExecute;
import com.mi.mz_h5.impl.js.GetAppUserInfoExecute;
import com.mi.mz_h5.impl.js.GetWebUserInfoExecute;
import com.mi.mz_h5.impl.js.GoAccountBalanceExecute;
import com.mi.mz_h5.impl.js.GoAccountRecordExecute;
import com.mi.mz_h5.impl.js.GoLoginExecute;
import com.mi.mz_h5.impl.js.GoMainTabExecute;
import com.mi.mz_h5.impl.js.GoProductDetailExecute;
import com.mi.mz_h5.impl.js.GoRedPageExecute;
import com.mi.mz_h5.impl.js.GoRegisterExecute;
import com.mi.mz_h5.impl.js.GoWebPageExecute;
import com.mi.mz_h5.impl.js.RefreshTokenExecute;
import com.mi.mz_h5.impl.js.TelJSExecute;
import com.mi.mz_h5.impl.js.ToolCopyTxtExecute;
import com.mi.mz_h5.impl.js.ToolShareExecute;
import com.mi.mz_h5.impl.lanmao.GoAddCardResultExecute;
import com.mi.mz_h5.impl.lanmao.GoAuthAmountExecute;
import com.mi.mz_h5.impl.lanmao.GoChangeBankExecute;
import com.mi.mz_h5.impl.lanmao.GoChangeTelephoneExecute;
import com.mi.mz_h5.impl.lanmao.GoDepositActExecute;
import com.mi.mz_h5.impl.lanmao.GoDepositOpenExecute;
import com.mi.mz_h5.impl.lanmao.GoDropCardResultExecute;
import com.mi.mz_h5.impl.lanmao.GoPwdResetExecute;
import com.mi.mz_h5.impl.lanmao.GoPwdUpdateExecute;
import com.mi.mz_h5.impl.lanmao.GoRechargeResultExecute;
import com.mi.mz_h5.impl.lanmao.GoWithdrawalResultExecute;

/**
 * H5 协议注册表
 */
public class WebProtocols {

    /** appJS.invoke(name, params, callback) 及 axd://name?params 的协议名 */
    public static final ProtocolBean[] JS_PROTOCOLS = {
            new ProtocolBean("ConfigNavigationBar", ConfigNavigationBarExecute.class),
            new ProtocolBean("GetAppUserInfo", GetAppUserInfoExecute.class),
            new ProtocolBean("GetWebUserInfo", GetWebUserInfoExecute.class),
            new ProtocolBean("GoAccountBalance", GoAccountBalanceExecute.class),
            new ProtocolBean("GoAccountRecord", GoAccountRecordExecute.class),
            new ProtocolBean("GoLogin", GoLoginExecute.class),
            new ProtocolBean("GoMainTab", GoMainTabExecute.class),
            new ProtocolBean("GoProductDetail", GoProductDetailExecute.class),
            new ProtocolBean("GoRedPage", GoRedPageExecute.class),
            new ProtocolBean("GoRegister", GoRegisterExecute.class),
            new ProtocolBean("GoWebPage", GoWebPageExecute.class),
            new ProtocolBean("RefreshToken", RefreshTokenExecute.class),
            new ProtocolBean("TelJS", TelJSExecute.class),
            new ProtocolBean("ToolCopyTxt", ToolCopyTxtExecute.class),
            new ProtocolBean("ToolShare", ToolShareExecute.class),
    };

    /**
     * 网页跳转链接：链接含协议名即交给该协议，按顺序先匹配先处理；
     * 名字中的 * 分隔须依次出现的几段（见 MzSchemeHandler）。
     * 存管回调（mzlicai://close_xxx）须在 mzlicai://close 之前。
     */
    public static final ProtocolBean[] SCHEME_PROTOCOLS = {
            new ProtocolBean("share:init?values=", H5ShareExecute.class),
            new ProtocolBean("mizlicai://mizData=", H5JsonInterceptExecute.class),
            new ProtocolBean("?payNumber*#/products", H5ProductMarketExecute.class),
            new ProtocolBean("#/assets", H5AssetsExecute.class),
            new ProtocolBean("#/trade/", H5BuyResultExecute.class),
            new ProtocolBean("mzlicai://products/", H5ProductDetail2Execute.class),
            new ProtocolBean("#/products/", H5ProductDetail1Execute.class),
            new ProtocolBean("mzlicai://login?user=", H5LoginExecute.class),
            new ProtocolBean("Mz_Android_App_Update", UpdateAppExecute.class),
            // 存管回调地址 returnUrl
            new ProtocolBean("mzlicai://deposit_open", GoDepositOpenExecute.class),
            new ProtocolBean("mzlicai://deposit_auth", GoDepositActExecute.class),
            new ProtocolBean("mzlicai://deposit_recharge", GoRechargeResultExecute.class),
            new ProtocolBean("mzlicai://deposit_withdrawal", GoWithdrawalResultExecute.class),
            new ProtocolBean("mzlicai://bank_add_card_result", GoAddCardResultExecute.class),
            new ProtocolBean("mzlicai://bank_drop_card_result", GoDropCardResultExecute.class),
            new ProtocolBean("mzlicai://close_change_bank", GoChangeBankExecute.class),
            new ProtocolBean("mzlicai://close_change_mobile", GoChangeTelephoneExecute.class),
            new ProtocolBean("mzlicai://close_auth_amount", GoAuthAmountExecute.class),
            new ProtocolBean("mzlicai://close_pwd_reset", GoPwdResetExecute.class),
            new ProtocolBean("mzlicai://close_pwd_update", GoPwdUpdateExecute.class),
            new ProtocolBean("mzlicai://close", CloseWebExecute.class),
            new ProtocolBean("tel:", TelExecute.class),
    };
}
