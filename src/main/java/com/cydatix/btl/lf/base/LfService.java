/*
 * Empty abstract Service base for the app's services to extend.
 */
package com.cydatix.btl.lf.base;

import android.app.Service;

public abstract class LfService extends Service {


}
