/*
 * A launch configuration delegate for algorithms whose launch only prints a fixed line to standard
 * output. It starts no process and ignores the configuration, mode, launch and monitor.
 */
package org.ixvevex.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jdt.launching.AbstractJavaLaunchConfigurationDelegate;

/**
 * <p>
 * Ixvevex algorithm launch configuration delegate.
 * </p>
 */
public class AlgorithmLaunchConfigurationDelegate extends AbstractJavaLaunchConfigurationDelegate {

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.ILaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration, java.lang.String, org.eclipse.debug.core.ILaunch, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void launch(ILaunchConfiguration conf, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		// Nothing is added to the launch and no progress is reported, so the launch holds no
		// process.
		System.out.println("delegate launch called");		
	}

}
