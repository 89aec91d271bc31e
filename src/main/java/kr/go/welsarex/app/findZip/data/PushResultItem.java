package kr.go.welsarex.app.findZip.data;

/**
 * The &lt;result&gt; of the site's push registration (mo/push/pushService.do), filled by Util.readXML.
 */
public class PushResultItem {

    private String deviceId;
    private String deviceType;
    private String resultCd;
    private String resultMsg;
    private String usedYn;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public String getResultCd() { return resultCd; }
    public void setResultCd(String resultCd) { this.resultCd = resultCd; }

    public String getResultMsg() { return resultMsg; }
    public void setResultMsg(String resultMsg) { this.resultMsg = resultMsg; }

    public String getUsedYn() { return usedYn; }
    public void setUsedYn(String usedYn) { this.usedYn = usedYn; }
}
