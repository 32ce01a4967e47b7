/*
 * Base for action handlers tied to one ActionService; it keeps the service and shares its logger.
 */
package sensory;

import org.slf4j.Logger;

abstract public class ServiceComponent<T extends ActionService> implements ActionService.ActionHandler {
	protected T service;
	protected Logger logger;
	
	public ServiceComponent(T service){
		this.service = service;
		this.logger = service.getLogger();
	}
	
}
