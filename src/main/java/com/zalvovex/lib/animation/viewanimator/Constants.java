/*
 * Declares a source-retained RepeatMode annotation that the compiler discards and that has no
 * members.
 */
package com.zalvovex.lib.animation.viewanimator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constants
{
    @Retention(RetentionPolicy.SOURCE)
    @interface RepeatMode{
    }
}
