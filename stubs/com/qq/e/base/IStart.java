// Stand-in for the ad network's marker interface of a start activity (the network's SDK is not rebuilt).
package com.qq.e.base;

public interface IStart {
}
