/*
 * Merges two SDK callback interfaces so one object fills both listener slots.
 */
package com.solsavio.paintboard.ffsdk;

import com.eduhdsdk.interfaces.JoinmeetingCallBack;
import com.eduhdsdk.interfaces.MeetingNotify;

public interface VCCallback extends MeetingNotify, JoinmeetingCallBack {

}
