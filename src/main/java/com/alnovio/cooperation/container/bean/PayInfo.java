/*
 * One order that the game hands to billing.
 */
package com.alnovio.cooperation.container.bean;

/**
 * Only setters are shown and nothing here reads the fields. TTGameSDK.pay hands the whole object
 * to GameServer.pay.
 */
public class PayInfo
{
    private String roleId;
    private String roleName;
    private String body;
    private int cpFee;
    private String cpTradeNo;
    private String serverName;
    private int serverId;
    private String exInfo;
    private String subject;
    private String payMethod;
    private String cpCallbackUrl;
    /**
     * Kept as the long it is given; nothing here converts it.
     */
    private long chargeDate;

    /**
     * Every setter stores its value as given, with no checks, so a null string or a zero amount is
     * kept unchanged.
     */
    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public void setCpFee(int cpFee)
    {
        this.cpFee = cpFee;
    }

    public void setCpTradeNo(String cpTradeNo)
    {
        this.cpTradeNo = cpTradeNo;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public void setServerId(int serverId)
    {
        this.serverId = serverId;
    }

    public void setExInfo(String exInfo)
    {
        this.exInfo = exInfo;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public void setPayMethod(String payMethod)
    {
        this.payMethod = payMethod;
    }

    public void setCpCallbackUrl(String cpCallbackUrl)
    {
        this.cpCallbackUrl = cpCallbackUrl;
    }

    public void setChargeDate(long chargeDate)
    {
        this.chargeDate = chargeDate;
    }
}
