// Stand-in for the Tencent GDT SDK marker interface: an Activity of the app's own pages.
package com.qq.e.base;

public interface IInApp {
}
