// Stand-in for the game-center SDK's pay listener type (the SDK is not served here): the pay call answers it with
// a result code.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
