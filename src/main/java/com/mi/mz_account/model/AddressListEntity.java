/*
 * Carries one page of addresses in pager and, in max, the limit the address list uses to stop
 * further additions.
 */
package com.mi.mz_account.model;

import com.mz.mi.common_base.model.BaseEntity;
import com.mz.mi.common_base.model.Pager;

public class AddressListEntity extends BaseEntity {
    private Pager<AddressEntity> pager;
    private int max;

    public Pager<AddressEntity> getPager ()
    {
        return pager;
    }

    public void setPager (Pager<AddressEntity> pager)
    {
        this.pager = pager;
    }

    public int getMax ()
    {
        return max;
    }

    public void setMax (int max)
    {
        this.max = max;
    }
}
