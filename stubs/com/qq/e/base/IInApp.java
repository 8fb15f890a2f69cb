// Stand-in for the other ad network's SDK marker interface: an Activity of the app's own pages.
package com.qq.e.base;

public interface IInApp {
}
