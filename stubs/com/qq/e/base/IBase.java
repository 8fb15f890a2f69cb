// Stand-in for the ad network's marker interface of its activities (the network's SDK is not rebuilt).
package com.qq.e.base;

public interface IBase {
}
