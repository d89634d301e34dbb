/*
 * Declares the reporter type as a TaskRunner with no methods of its own.
 */
package app.ads.device;

import app.ads.task.TaskRunner;

public interface ReporterContract extends TaskRunner {

}
