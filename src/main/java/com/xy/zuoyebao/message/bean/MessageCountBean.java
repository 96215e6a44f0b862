/*
 * Holds unread counts for seven message categories as plain ints, filled either through the
 * seven-argument constructor or through setters and read back through getters. Every count starts
 * at zero unless set. xueQingYueBao has a getter but no setter, so only the full constructor can
 * give it a nonzero value.
 */
package com.xy.zuoyebao.message.bean;

public class MessageCountBean {
    private int buKeCount;
    private int dianFangCount;
    private int gongKaiKeCount;
    private int jiaZhangHuiCount;
    private int jiaoXueXiaoXi;
    private int xueQingYueBao;
    private int wanRenLianKaoCount;

    /**
     * Leaves all seven counts at the int default 0; later setters can fill them in, except
     * xueQingYueBao, which stays 0.
     */
    public MessageCountBean() {
    }

    /**
     * Arguments are assigned in field order; since all are ints, passing two counts in swapped
     * positions compiles without error, so callers must keep this exact sequence.
     */
    public MessageCountBean(int buKeCount, int dianFangCount, int gongKaiKeCount, int jiaZhangHuiCount, int jiaoXueXiaoXi, int xueQingYueBao, int wanRenLianKaoCount) {
        this.buKeCount = buKeCount;
        this.dianFangCount = dianFangCount;
        this.gongKaiKeCount = gongKaiKeCount;
        this.jiaZhangHuiCount = jiaZhangHuiCount;
        this.jiaoXueXiaoXi = jiaoXueXiaoXi;
        this.xueQingYueBao = xueQingYueBao;
        this.wanRenLianKaoCount = wanRenLianKaoCount;
    }

    public int getBuKeCount() {
        return buKeCount;
    }

    public void setBuKeCount(int buKeCount) {
        this.buKeCount = buKeCount;
    }

    public int getDianFangCount() {
        return dianFangCount;
    }

    public void setDianFangCount(int dianFangCount) {
        this.dianFangCount = dianFangCount;
    }

    public int getGongKaiKeCount() {
        return gongKaiKeCount;
    }

    public void setGongKaiKeCount(int gongKaiKeCount) {
        this.gongKaiKeCount = gongKaiKeCount;
    }

    public int getJiaZhangHuiCount() {
        return jiaZhangHuiCount;
    }

    public void setJiaZhangHuiCount(int jiaZhangHuiCount) {
        this.jiaZhangHuiCount = jiaZhangHuiCount;
    }

    public int getWanRenLianKaoCount() {
        return wanRenLianKaoCount;
    }

    public void setWanRenLianKaoCount(int wanRenLianKaoCount) {
        this.wanRenLianKaoCount = wanRenLianKaoCount;
    }

    public int getJiaoXueXiaoXi() {
        return jiaoXueXiaoXi;
    }

    /**
     * Reflects only the constructor argument, because the class offers no matching setter.
     */
    public int getXueQingYueBao() {
        return xueQingYueBao;
    }

    public void setJiaoXueXiaoXi(int jiaoXueXiaoXi) {
        this.jiaoXueXiaoXi = jiaoXueXiaoXi;
    }
}
