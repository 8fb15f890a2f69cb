package com.xiaomi.gamecenter.sdk.entry;

/** An order reported to the game-center server. */
public class MiReportOrder {
}
