package com.cydatix.btl.lf.title;

/** 标记使用标题栏的页面 */
public interface TitleProvider {
}
