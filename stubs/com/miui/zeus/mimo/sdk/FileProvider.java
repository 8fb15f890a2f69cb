// Stand-in for the ad SDK's FileProvider (outside code): the AndroidX FileProvider under the SDK's name.
package com.miui.zeus.mimo.sdk;

public class FileProvider extends androidx.core.content.FileProvider {
}
