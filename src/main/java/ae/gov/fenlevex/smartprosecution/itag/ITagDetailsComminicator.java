/*
 * Callback the details screen uses to request an alert level for a device.
 */
package ae.gov.fenlevex.smartprosecution.itag;

public interface ITagDetailsComminicator {
    void clickOnImmediateAlert(String address, int extra_alert_level);

}
