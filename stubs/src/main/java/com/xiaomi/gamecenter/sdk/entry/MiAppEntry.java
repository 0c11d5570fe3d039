// Stand-in for the game-centre pay SDK's app entry (the pay issue owns the real one). MiFloatDataReport only keeps
// it, so it has no members.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppEntry {
}
