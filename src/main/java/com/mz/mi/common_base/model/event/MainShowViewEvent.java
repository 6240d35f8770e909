package com.mz.mi.common_base.model.event;

public class MainShowViewEvent {
}
