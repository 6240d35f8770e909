/*
 * Empty singleton with an injectable constructor, so the injection graph can create one shared
 * instance.
 */
package com.cydatix.btl.lf.helper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 应用级 helper 的容器，由 AppComponent 注入到 LfApplication
 */
@Singleton
public class HelperContainer {

    @Inject
    public HelperContainer() {
    }
}
