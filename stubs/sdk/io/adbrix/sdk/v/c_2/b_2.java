// Stand-in for an AdBrix Remastered internal listener (under the SDK's obfuscated name) that forwards a touched push.
package io.adbrix.sdk.v.c_2;

import com.igaworks.v2.core.AdBrixRm;

public interface b_2 extends AdBrixRm.onTouchRemotePushListener {
}
