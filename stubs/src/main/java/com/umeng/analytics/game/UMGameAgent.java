// Stand-in for Umeng's game analytics add-on (not served here): called members only. It sends nothing; it keeps the
// context it was started with and each pay record (as its list of values) where a caller can read them back.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMGameAgent {
    public static Context context;
    public static final List<List<Object>> pays = new ArrayList<>();

    public static void init(Context ctx) {
        context = ctx;
    }

    public static synchronized void pay(double money, double coin, int source) {
        pays.add(Arrays.<Object>asList(money, coin, source));
    }

    public static synchronized void pay(double money, String item, int amount, double price, int source) {
        pays.add(Arrays.<Object>asList(money, item, amount, price, source));
    }
}
