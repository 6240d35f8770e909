/*
 * Event with no fields of its own beyond BaseEntity; only its type tells it apart.
 */
package com.mz.mi.ui.event;

import com.mz.mi.data.entity.BaseEntity;

public class FindGuideEvent extends BaseEntity {

}
