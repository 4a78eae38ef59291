/*
 * Lets an operation group name the description file for its operations.
 */
package calrivex.operationsystem;

import java.io.File;

public interface OperationDescFile {
	String ALGODIR = "algorithms" + File.separator;

	String getDescriptionFilename();
}
