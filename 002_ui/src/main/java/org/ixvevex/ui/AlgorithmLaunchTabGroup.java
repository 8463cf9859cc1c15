/*
 * Gives the launch configuration dialog its tabs for this launch type: one CommonTab for every
 * launch mode.
 */
package org.ixvevex.ui;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class AlgorithmLaunchTabGroup extends AbstractLaunchConfigurationTabGroup
{
    public void createTabs(ILaunchConfigurationDialog dialog, String mode)
    {
        // The mode argument is ignored, so run and debug get the same tab set.
        ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[1];
        tabs[0] = new CommonTab();
        setTabs(tabs);
    }
}
