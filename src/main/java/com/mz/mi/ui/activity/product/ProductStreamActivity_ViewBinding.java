/*
 * Butter Knife binding for ProductStreamActivity: it assigns the records list, the empty-state
 * layout and the list header from the inflated layout to the activity's fields.
 */
package com.mz.mi.ui.activity.product;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.ptr.PtrListView;

/**
 * 
 * 类说明：投资记录适配ViewBinding，为Butterknife辅助类
 */
public class ProductStreamActivity_ViewBinding implements Unbinder
{

    /**
     * ProductStreamActivity
     */
    private ProductStreamActivity target;

    /**
     * 构造方法
     * @param target ProductStreamActivity
     * @param source View
     */
    @UiThread
    public ProductStreamActivity_ViewBinding(ProductStreamActivity target, View source)
    {
        this.target = target;
        // Each lookup fails with the quoted field name if the id is missing or has another view
        // type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.prod_stream_id_list, "field 'mListView'", PtrListView.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.prod_stream_id_layout, "field 'mLayout'", LinearLayout.class);
        target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.prod_stream_id_header, "field 'mHeadLayout'", LinearLayout.class);
    }

    @Override
    public void unbind()
    {
        // Releases only the activity reference; the activity keeps its view fields.
        this.target = null;
    }

}
