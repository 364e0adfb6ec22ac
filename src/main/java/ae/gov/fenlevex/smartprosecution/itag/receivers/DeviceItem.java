/*
 * Holds the fields the iTag list shows for one tag.
 */
package ae.gov.fenlevex.smartprosecution.itag.receivers;

/**
 * One iTag as the list shows it. A new tag is disconnected (-1).
 */
public class DeviceItem {
    private String name;
    private String deviceAddress;
    /**
     * -1 matches the connectionstatus column default.
     */
    private int connectionStatus = -1;
    /**
     * Kept as a string and written only through setThumbnail.
     */
    private String thumbnail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(int connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
