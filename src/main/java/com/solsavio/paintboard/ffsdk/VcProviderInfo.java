/*
 * Carries join details that VCHelper reads through package-private fields; userRole picks the
 * path, so role 2 uses the separate fields and any other role uses only url.
 */
package com.solsavio.paintboard.ffsdk;

public class VcProviderInfo {
    String userRole;
    String host;
    String port;
    String serial;
    String nickname;
    String userid;
    String password;
    String url;
    public VcProviderInfo(String userRole, String host, String port, String serial, String nickname, String userid, String password, String url) {
        this.userRole = userRole;
        this.host = host;
        this.port = port;
        this.serial = serial;
        this.nickname = nickname;
        this.userid = userid;
        this.password = password;
        this.url = url;
    }
}
