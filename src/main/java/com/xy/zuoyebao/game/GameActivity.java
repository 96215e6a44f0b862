/*
 * An empty activity whose behavior comes entirely from Cocos2dxActivity.
 */
package com.xy.zuoyebao.game;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {}
