/*
 * A serializable holder for the last active tab and a map from tab to ServiceInfo;
 * ServiceInfoSerializeEx keeps one instance in memory and writes it whole to a private file.
 */
package ae.gov.fenlevex.smartprosecution.hm;

import java.io.Serializable;
import java.util.HashMap;

public class LastVisibleIntent implements Serializable {
	Integer lastTab;
	HashMap<Integer,ServiceInfo> serviceInfoMap = new HashMap<Integer,ServiceInfo>();
	public Integer getLastTab() {
		return lastTab;
	}
	public void setLastTab(Integer lastTab) {
		this.lastTab = lastTab;
	}
	public HashMap<Integer, ServiceInfo> getServiceInfoMap() {
		return serviceInfoMap;
	}
	public void setServiceInfoMap(HashMap<Integer, ServiceInfo> serviceInfoMap) {
		this.serviceInfoMap = serviceInfoMap;
	}
	
	
}
