/*
 * Default room listener that turns SDK events into feedback on the given Activity. Join status
 * codes and permission warnings become alert dialogs, while kick-outs, class start and class end
 * become long toasts. Every dialog goes through errorTipDialog, which shows nothing once the
 * Activity is finishing or destroyed.
 */
package com.solsavio.paintboard.ffsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.eduhdsdk.room.RoomVariable;
import com.eduhdsdk.tools.Tools;

public class VCCallbackImpl implements VCCallback {
    /**
     * Used as the context for every toast and dialog for as long as the listener lives.
     */
    private Activity activity;
    public VCCallbackImpl(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void joinRoomComplete() {

    }

    @Override
    public void onEnterRoomFailed(int i, String s) {

    }

    @Override
    public void onLeftRoomComplete() {

    }

    @Override
    public void onCameraDidOpenError() {

    }

    @Override
    public void callBack(int state) {
        // Clears the progress dialog for every code, including 0 and 100, which show nothing else,
        // so the spinner is gone before any error dialog appears.
        Tools.HideProgressDialog();
        switch (state) {
            // Codes -1, 3, 11 and 1502 all share the network-wait message.
            case -1:
            case 3:
            case 11:
            case 1502: {
                errorTipDialog(R.string.WaitingForNetwork);
                break;
            }
            case 101: {
                errorTipDialog(R.string.checkmeeting_error_5005);
                break;
            }
            case 3001: {
                errorTipDialog(R.string.checkmeeting_error_3001);
                break;
            }
            case 3002: {
                errorTipDialog(R.string.checkmeeting_error_3002);
                break;
            }
            case 3003: {
                errorTipDialog(R.string.checkmeeting_error_3003);
                break;
            }
            case 4007: {
                errorTipDialog(R.string.checkmeeting_error_4007);
                break;
            }
            case 4008: {//alert error pwd
                errorTipDialog("教室密码错误");
                break;
            }
            // Both 4012 and 4110 report that a password is needed; the code stays in the text so
            // the two can be told apart.
            case 4012: {
                errorTipDialog("需要密码(4012)");
                break;
            }
            case 4103: {
                errorTipDialog(R.string.checkmeeting_error_4103);
                break;
            }
            case 4109: {
                errorTipDialog(R.string.checkmeeting_error_4109);
                break;
            }
            case 4110: {
                errorTipDialog("需要密码(4110)");
                break;
            }
            case 4112: {
                errorTipDialog(R.string.checkmeeting_error_4112);
                break;
            }
            case 4113: {
                errorTipDialog(R.string.checkmeeting_error_4113);
                break;
            }
            // 0 和 100 不弹出提示
            case 0:
            case 100: {
                break;
            }
            // An unlisted code still shows a dialog, for example 9999 gives "未知错误(9999)".
            default: {
                errorTipDialog("未知错误("+state+")");
            }
        }
    }

    /**
     * 被踢出房间时调用
     */
    @Override
    public void onKickOut(int reason, String msg) {
        // Two separate checks: only the repeat-login and chairman kick-out reasons show a toast,
        // any other reason is ignored, and the Activity stays open in every case.
        if (reason == RoomVariable.Kickout_Repeat) {
            Toast.makeText(activity, R.string.kick_out_tip, Toast.LENGTH_LONG).show();
        }
        if (reason == RoomVariable.Kickout_ChairmanKickout) {
            Toast.makeText(activity, R.string.chairman_kick_out, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onWarning(int noPermission) {
        // Only 1 (camera) and 2 (audio) show a dialog; other values are ignored.
        if (noPermission == 1) {//cameraNo_Permission
            errorTipDialog("视频打开失败请前往设置设置权限");
        } else if (noPermission == 2) {//audioNo_Permission
            errorTipDialog("没有音频权限");
        }
    }

    @Override
    public void onClassBegin() {
        Toast.makeText(activity, activity.getString(R.string.class_started), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClassDismiss() {
        Toast.makeText(activity, activity.getString(R.string.class_closeed), Toast.LENGTH_LONG).show();
    }

    /**
     * Resolves the resource through the Activity and delegates, so both overloads share the
     * lifecycle check.
     */
    private void errorTipDialog(@StringRes int messageResId) {
        errorTipDialog(activity.getString(messageResId));
    }

    private void errorTipDialog(String message) {
        // Showing an AlertDialog on a finishing or destroyed Activity fails with a bad window
        // token, so the message is dropped instead.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
