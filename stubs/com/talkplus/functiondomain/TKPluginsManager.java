// Stand-in for the TalkCloud live-classroom SDK (not served by any registry):
// plugin manager that only records its settings.
package com.talkplus.functiondomain;

import android.app.Application;

public class TKPluginsManager {
    private static final TKPluginsManager INSTANCE = new TKPluginsManager();

    private Application context;
    private int shareType;
    private int statisticsType;

    public static TKPluginsManager getInstance() {
        return INSTANCE;
    }

    public TKPluginsManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public TKPluginsManager setPluginShareType(int type) {
        this.shareType = type;
        return this;
    }

    public TKPluginsManager setPluginStatisticsType(int type) {
        this.statisticsType = type;
        return this;
    }

    public void init() {
    }
}
