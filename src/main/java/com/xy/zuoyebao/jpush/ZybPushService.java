/*
 * Declares a subclass of JPush's JCommonService that adds no behaviour.
 */
package com.xy.zuoyebao.jpush;

import cn.jpush.android.service.JCommonService;

public class ZybPushService extends JCommonService {
}
