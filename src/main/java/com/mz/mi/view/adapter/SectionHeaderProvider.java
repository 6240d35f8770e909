/*
 * Supplies, for each adapter position, a section title and the view drawn as its header.
 */
package com.mz.mi.view.adapter;

import android.view.View;

public interface SectionHeaderProvider {
    String getSectionTitle(int position);
    View getSectionHeaderView(int position);
}
