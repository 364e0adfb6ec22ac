/*
 * A per-tab record of a visible screen, a service category and a stack of service ids. Pushes add
 * to the end and pops remove from it, and the last entry is the active id.
 */
package ae.gov.fenlevex.smartprosecution.hm;

import ae.gov.fenlevex.smartprosecution.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceInfo implements Serializable,Constants {
	private Integer visibleIntent;
	private Integer serviceCategory;
	private ArrayList<Integer> ServiceIDList = new ArrayList<Integer>();
	
	/**
	 * Skips a push equal to the current top, or equal to the bottom entry once two or more ids are
	 * stacked. For example, with [5,7], pushing 7 or 5 leaves the stack unchanged, while pushing 9
	 * gives [5,7,9].
	 */
	public void pushServiceID(Integer serviceID) {
		if(!ServiceIDList.isEmpty()) {
			Integer serviceIDLast = ServiceIDList.get(ServiceIDList.size() - 1);
			if(serviceID.intValue() == serviceIDLast.intValue()) {
				return;
			}
			
			if(ServiceIDList.size() > 1) {
				if(serviceID.intValue() == ServiceIDList.get(0).intValue()) {
					return;
				}
			}
		}
		ServiceIDList.add(serviceID);
	}
	
	public void popServiceID() {
		if(!ServiceIDList.isEmpty()) {
			ServiceIDList.remove(ServiceIDList.size() - 1);
		}
	}
	
	public Integer getActiveServiceID() {
		// Returns -1 on an empty stack, the same value callers pass to mean no service.
		return !ServiceIDList.isEmpty() ? ServiceIDList.get(ServiceIDList.size() -1)  : -1;
	}
	
	public Integer getVisibleIntent() {
		return visibleIntent;
	}
	public void setVisibleIntent(Integer visibleIntent) {
		this.visibleIntent = visibleIntent;
	}
	public Integer getServiceCategory() {
		return serviceCategory;
	}
	public void setServiceCategory(Integer serviceCategory) {
		this.serviceCategory = serviceCategory;
	}
	
	
}
