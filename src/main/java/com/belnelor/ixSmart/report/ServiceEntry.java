/*
 * Run counter for one service type: ServiceRegistry creates it at zero,
 * ReportManager.increaseRunCount raises it, and the service report reads it.
 */
package com.belnelor.ixSmart.report;

final class ServiceEntry {
	private ServiceRegistry registry;
	private ReportManager.SERVICE_TYPE type;
	private int runCount;
	
	public ServiceEntry(ServiceRegistry registry, ReportManager.SERVICE_TYPE serviceType) {
		this.registry = registry;
		this.type = serviceType;
		runCount = 0;
	}
	
	public final ReportManager.SERVICE_TYPE getType() {
		return type;
	}
	
	public final int getRunCount() {
		return runCount;
	}
	
	public final void incrementRunCount() {
		++runCount;
	}
	
}
