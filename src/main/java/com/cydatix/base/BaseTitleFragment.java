package com.cydatix.base;

import com.cydatix.btl.lf.title.TitleProvider;

/**
 *  使用标题栏的基 类
 */

public abstract class BaseTitleFragment extends BaseFragment implements TitleProvider {

}
