/*
 * Declares an empty class with no fields or methods.
 */
package com.mz.mi.common_base.helper;

public class UrlIntercepter {
}
