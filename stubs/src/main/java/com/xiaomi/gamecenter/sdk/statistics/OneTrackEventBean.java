// Stand-in for the game-centre SDK's analytics event: the page name, event name and event id it is built with.
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageEventName;
    public final String curpageEventId;

    OneTrackEventBean(Builder builder) {
        curpageName = builder.curpageName;
        curpageEventName = builder.curpageEventName;
        curpageEventId = builder.curpageEventId;
    }

    @Override
    public String toString() {
        return curpageName + "/" + curpageEventName + "/" + curpageEventId;
    }

    public static class Builder {
        String curpageName;
        String curpageEventName;
        String curpageEventId;

        public Builder curpageName(String name) {
            curpageName = name;
            return this;
        }

        public Builder curpageEventName(String name) {
            curpageEventName = name;
            return this;
        }

        public Builder curpageEventId(String id) {
            curpageEventId = id;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
