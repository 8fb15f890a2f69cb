package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** Stand-in for the vendor data SDK's item record. */
public class ItemBean {
}
