// Stand-in for the vendor data SDK's item record.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class ItemBean {
}
